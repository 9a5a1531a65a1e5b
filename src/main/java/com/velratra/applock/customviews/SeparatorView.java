/*
 * A view exactly 2 pixels tall that takes the full width offered by its parent and is filled
 * entirely with gray.
 */
package com.velratra.applock.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class SeparatorView extends View{
	
	public SeparatorView(Context context) {
		super(context);
	}
	
	private Paint paint = new Paint();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The height is forced to 2 px whatever the spec says. The width is taken straight from
		// the spec, so an UNSPECIFIED spec can give 0.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 2);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		 // One Paint is reused for every draw. It covers the whole view after the superclass has
		 // drawn.
		 paint.setColor(Color.GRAY);
		 
		 canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}



}

/*
 * Sizes itself to its second child and lays that child out at the origin. The first child is
 * stretched over the same rectangle and is drawn behind, because children draw in index order.
 * Needs at least two children.
 */
package com.velratra.applock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ExitViewGroup extends ViewGroup {

	public ExitViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ExitViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExitViewGroup(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets each child pick any size up to the parent's.
		measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
		// For example, with a 1080x1920 parent and child 1 measuring 600x400, the group measures
		// 600x400.
		setMeasuredDimension(getChildAt(1).getMeasuredWidth(), getChildAt(1).getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(1);
		Log.d("woid " + child.getMeasuredWidth(), "hit " + child.getMeasuredHeight());
		child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		// Child 0 gets child 1's measured size whatever its own measurement was.
		getChildAt(0).layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
	}

}

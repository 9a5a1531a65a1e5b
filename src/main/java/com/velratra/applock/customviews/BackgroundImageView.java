/*
 * Draws the bg drawable stretched over the whole view, decoding it only once into a bitmap shared
 * by every instance. onLayout decodes it on the first layout, sized to the view, and in landscape
 * swaps width and height so the request has portrait proportions. onDraw then scales that bitmap
 * to fill the view, rotating it in landscape first. Because the cache is static, the first
 * instance's size and orientation decide the bitmap that all later instances draw.
 */
package com.velratra.applock.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velratra.applock.R;
import com.velratra.applock.helper.AppUtils;

public class BackgroundImageView extends View {

	/**
	 * Static and decoded only while null, so later instances, rotations and size changes reuse the
	 * bitmap decoded at the first layout.
	 */
	static private Bitmap cachedBitmap=null;
	
	public BackgroundImageView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
       
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
       
    }

    public BackgroundImageView(Context context) {
        super(context);
    }
	
    /**
     * Set on every layout but used only as the decode request in onLayout; onDraw declares its own
     * locals with the same names.
     */
    private int width,height;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	
    	super.onLayout(changed, left, top, right, bottom);
    	
    	width=getWidth();
    	height=getHeight();
    	
    	
    		Log.d("requird width -- ", width+" -- "+height);
    	
    	// This check covers the whole if/else below, so no decode happens once any instance has
    	// filled the cache.
    	if(cachedBitmap==null)
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
     	   // The request passes height as the width, so the sample size is worked out against the
     	   // view turned to portrait.
     	   cachedBitmap = AppUtils.decodeSmallBitmap(getResources(), R.drawable.bg,height,width);
     	   
     	  Log.d("inside landscape","bit w "+cachedBitmap.getWidth()+"  "+cachedBitmap.getHeight());
     	  // Decode again at a larger size when the sampled bitmap came out too small
     	  if(cachedBitmap.getWidth()<height*0.9 && cachedBitmap.getHeight()<width*0.9)
     	  {
     		  // The old bitmap is recycled before it is replaced, so its pixel memory is freed at
     		  // once. For example, a 1000x2000 target with an 800x1600 result gives 800 < 900 and
     		  // 1600 < 1800, so it is decoded again against a 1500x3000 request.
     		  cachedBitmap.recycle();
     		 cachedBitmap = AppUtils.decodeSmallBitmap(getResources(), R.drawable.bg,(int)(height*1.5),(int)( width*1.5));
     		 Log.d("inside landscape aa","bit w "+cachedBitmap.getWidth()+"  "+cachedBitmap.getHeight());
     		  
     	  }
     	   
       	} 
           else
           {
        	  cachedBitmap = AppUtils.decodeSmallBitmap(getResources(), R.drawable.bg,width,height);
        	  
        	  Log.d("inside potr","bit w "+cachedBitmap.getWidth()+"  "+cachedBitmap.getHeight());
        	  
        	  // The bitmap is decoded again only when it falls short on both sides. For example, a
        	  // 1080x1920 view gives limits of 972 and 1728.
        	  if(cachedBitmap.getWidth()<width*0.9 && cachedBitmap.getHeight()<height*0.9)
           	  {
           		  cachedBitmap.recycle();
           		 cachedBitmap = AppUtils.decodeSmallBitmap(getResources(), R.drawable.bg,(int)(width*1.5),(int)( height*1.5));
           		Log.d("inside potr aaa","bit w "+cachedBitmap.getWidth()+"  "+cachedBitmap.getHeight());
           		  
           	  }
            	
        	   
           } 
    	
    	if(cachedBitmap!=null)
    		Log.d("bit width -- ", cachedBitmap.getWidth()+" -- "+cachedBitmap.getHeight());
    		
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	// Nothing is drawn until onLayout has filled the cache.
    	if(cachedBitmap!=null){
    		
    		float width=getWidth();
        	float height=getHeight();
        	
        	Matrix mat;
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    	
    		// Rotate the portrait bitmap and stretch it over the view
    		mat = new Matrix();
    		// Rotating -90 degrees about (w/2, w/2) maps (x, y) to (y, w - x). This puts the
    		// w-by-h bitmap exactly at [0,h] x [0,w] from the origin, so the scale that follows
    		// maps it onto [0,width] x [0,height].
    		mat.preRotate(-90,cachedBitmap.getWidth()/2,cachedBitmap.getWidth()/2);
        	  mat.postScale(width/cachedBitmap.getHeight(), height/cachedBitmap.getWidth());
           canvas.drawBitmap(cachedBitmap, mat,new Paint());
        	} 
        else
        {
           mat = new Matrix();
           
           // Each axis is scaled on its own, so the aspect ratio is not kept. For example, a
           // 540x960 bitmap in a 1080x720 view is scaled by 2 and 0.75.
           mat.postScale(width/cachedBitmap.getWidth(), height/cachedBitmap.getHeight());
           
           canvas.drawBitmap(cachedBitmap, mat,new Paint());
        } 
    		
    	}
    	
    }
    
    
}

/*
 * Helpers that decode a drawable at reduced size, start or stop CheckLockService only when its
 * running state calls for it, list launcher apps other than this one, show a simple alert and
 * convert dp to px. Both decode methods read the image bounds first, pick a power-of-two sample
 * with calculateSampleSize, and then decode for real. Every service helper goes through
 * isServiceRunning, which scans running services by class name.
 */
package com.velratra.applock.helper;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velratra.applock.AppInfo;
import com.velratra.applock.CheckLockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtils {
	
	/**
	 * Returns the largest power of two that keeps both decoded sides at least as large as the
	 * request. For example, a 2000x3000 source with a 500x800 request gives halves of 1000 and
	 * 1500. The loop reaches 2, because 750 is not above 800, and yields 1000x1500.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    // A source no larger than the request on either side keeps 1, so decoding never upscales.
	    if (height > reqHeight || width > reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    
	    Log.d("inside landscape", "sample size "+inSampleSize);

	    return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
	    // calculateSampleSize needs those two values.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
	
	/**
	 * Does the same steps as decodeSampledBitmap apart from the log line. BackgroundImageView uses
	 * this one.
	 */
	public static Bitmap decodeSmallBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		
		Log.d("inside get small ", "inside get small");

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
    
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	    // Integer.MAX_VALUE asks for every running service. On Android 8.0 and later, only the
	    // caller's own services are returned.
	    for (ActivityManager.RunningServiceInfo service : 
	    	manager.getRunningServices(Integer.MAX_VALUE)) {	    		 
	    	// The match uses the fully qualified class name. The package is not compared.
	    	if (CheckLockService.class.getName().equals(service.service.getClassName())) {
	    		return true;
	    	}	 
	    }		 	    
	    return false;
	}	
	
	/**
	 * Does nothing when the service is already in the requested state, so repeated calls do not
	 * start or stop it twice.
	 */
	public static void setServiceEnabled(Context context, boolean enable) {
		Intent lockServiceIntent = new Intent(context, CheckLockService.class);
		 
		if (enable) {
		    if (!isServiceRunning(context)) {
			      context.startService(lockServiceIntent);
		    }
		} else {
		    if (isServiceRunning(context)) {
		    	context.stopService(lockServiceIntent);
		    }
		}
	}
	
	public static void startLockService(Context context) {
		Intent lockServiceIntent = new Intent(context, CheckLockService.class);
		 
		if (!isServiceRunning(context)) {
			context.startService(lockServiceIntent);
		}
	}
	
	public static void stopLockService(Context context) {
		Intent lockServiceIntent = new Intent(context, CheckLockService.class);
		 
		if (isServiceRunning(context)) {
			context.stopService(lockServiceIntent);
		}
	}
	
    /**
     * Returns one entry per launcher activity, skipping this app's own package. A package with two
     * launcher activities therefore appears twice.
     */
    public static ArrayList<AppInfo> getLaunchableApps(boolean listAllApps, Context context) { 
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo info = resolveInfos.get(i);
            if(info.activityInfo.packageName.equals("com.velratra.applock")) continue;
            AppInfo app_info = new AppInfo();
            app_info.setAppName(info.activityInfo.loadLabel(pm).toString());
            app_info.setPackageName(info.activityInfo.packageName);
            app_info.setIcon(info.activityInfo.loadIcon(pm));
            list.add(app_info);
        }
        
        // The order comes from AppInfo's natural ordering.
        Collections.sort(list);
        return list;
    }
    
    public static void showAlert(Context context, String msg) {
    	 AlertDialog alertDialog = new AlertDialog.Builder(context).create();
         alertDialog.setTitle("Alert Dialog");
         alertDialog.setMessage(msg);
         // The listener is empty, so pressing OK only dismisses the dialog.
         alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialog, int which) {
       }
         });
         alertDialog.show();
    }

    public static int dpToPx(int dp, Context context){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // Uses the physical horizontal dpi rather than the density bucket, divided by 160 and
	    // rounded. For example, an xdpi of 320 turns 10 dp into 20 px.
	    return Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));
	}
}

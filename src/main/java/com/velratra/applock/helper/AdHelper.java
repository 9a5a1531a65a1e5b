/*
 * Creates AdMob interstitial and smart-banner ads whose unit ids come from string resources. Each
 * ad starts loading at once with a request that marks the emulator and one fixed device as test
 * devices. It also reports whether a given package owns the top activity.
 */
package com.velratra.applock.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velratra.applock.R;

import java.util.List;

/**
 * Helper class for AdMob element
 */
public class AdHelper {
	
	/**
	 * Create and load interstitial ad.
	 */
	public static InterstitialAd createInterstitial(Context context) {
		InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
		// Loading starts here, so the returned interstitial may not be ready to show yet.
		interstitial.loadAd(buildAdRequest());
		return interstitial;
	}
	
	/**
	 * Initialize and load AdMob banner ad.
	 */
	public static AdView createBanner(Context context) {
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_home_id));
		adView.loadAd(buildAdRequest());
		return adView;
	}
	
	/**
	 * Build AdMob request.
	 */
	private static AdRequest buildAdRequest() {
		// Every ad gets a fresh request built from the same test-device settings.
		return new AdRequest.Builder()
			.addTestDevice("42928BC3A5E613B5C2D42F5A0F7D2256")
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.build();
	}
	
	/**
	 * Checks whether the given package owns the top activity of the running task.
	 */
	public static boolean isForeground(Context context, String curPackage) {
			
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is asked for. On Android 5.0 and later, this call returns just
		// the caller's own tasks.
		List< ActivityManager.RunningTaskInfo > tasks = activityManager.getRunningTasks(1);
		if(tasks.isEmpty()) {
			return false;
		}
		// An empty task list gives false. The package comparison ignores case.
		return tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(curPackage);
	}
}

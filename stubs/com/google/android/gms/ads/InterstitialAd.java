// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** The interstitial: no ad ever loads, so isLoaded() is always false. */
public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Ignores the listener, which the SDK would call back.
	 */
	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

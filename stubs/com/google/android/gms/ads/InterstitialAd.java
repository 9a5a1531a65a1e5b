// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends e_2 {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}

// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends d_2 {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		setMinHeight(Math.round(size.heightDp * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}

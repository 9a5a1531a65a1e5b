// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

/** The ad listener; the activities override onAdLoaded(). */
public class AdListener {
	public void onAdLoaded() {
	}
}

// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

/**
 * The SDK's smart banner height varies with the screen, but here it is fixed.
 */
public class AdSize {
	/** The full-width banner, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}

// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

/** The interstitial: a(a_2) sets its listener, a() says whether an ad is loaded, b() shows it. */
public class e_2 {
	public void a(a_2 listener) {
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}

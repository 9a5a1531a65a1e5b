/*
 * Does no work of its own beyond handing itself to AppRater.promptIfDue as the context for the
 * rating prompt.
 */
package com.velratra.applock;

import android.app.Activity;
import android.os.Bundle;

/** Hosts AppRater's prompt after an unlock; AppRater closes it. */
public class DialogShowingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppRater.promptIfDue(this, true);
	}
}

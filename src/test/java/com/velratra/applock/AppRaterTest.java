/*
 * Walks the rating prompt through several unlocks by opening DialogShowingActivity again and again
 * against a launch count seeded in the apprater preferences. It checks when a dialog appears and
 * that the activity finishes every time, whether or not a prompt was shown.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Finds buttons by their text among the children of the dialog content's first view and clicks
	 * every match. It then runs queued main-thread work so the click's effects land before the
	 * asserts.
	 */
	private static void click(Dialog dialog, String label) {
		ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
				child.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptsFromTheTenthUnlockUntilRated() {
		// Seeds the count just below the prompt: the first open below shows no dialog, and the
		// second one does.
		app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 8).commit();
		DialogShowingActivity activity = Robolectric.setupActivity(DialogShowingActivity.class);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(DialogShowingActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog, "Remind me later");
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());

		// Reminding later leaves the prompt due, so the very next open shows it again.
		activity = Robolectric.setupActivity(DialogShowingActivity.class);
		dialog = ShadowDialog.getLatestDialog();
		click(dialog, "Rate App Lock");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.velratra.applock", store.getDataString());
		assertTrue(activity.isFinishing());

		// Reset, so a dialog left from earlier opens cannot satisfy the final assertNull; after
		// rating, no further prompt appears.
		ShadowDialog.reset();
		activity = Robolectric.setupActivity(DialogShowingActivity.class);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
	}
}

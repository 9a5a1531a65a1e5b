/*
 * Drives ExitActivity's pulsing tiles by stepping their animations by hand. It then checks that a
 * tile opens a store page, and that Exit and Cancel each finish the screen with their own result
 * code.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
	/**
	 * Steps an animation through a whole run: the first call starts it at time 1000, and the
	 * second reaches start plus duration, which ends it and fires its end callback.
	 */
	private static void runToEnd(Animation animation) {
		animation.getTransformation(1000, new Transformation());
		animation.getTransformation(1000 + animation.getDuration(), new Transformation());
	}

	@Test
	public void tilesPulseAndOpenStorePagesAndExitOrCancelCloses() {
		// The tiles pulse for as long as the screen lives, so frames run only when the clock moves.
		ShadowChoreographer.setPaused(true);
		ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
		View tile = activity.findViewById(R.id.imageViewAdFour);
		Animation zoomIn = tile.getAnimation();
		assertNotNull(zoomIn);
		runToEnd(zoomIn);
		Animation zoomOut = tile.getAnimation();
		assertNotSame(zoomIn, zoomOut);
		runToEnd(zoomOut);
		// The end of zoomOut restarts the first animation object, so the two take turns for as
		// long as the screen lives.
		assertSame(zoomIn, tile.getAnimation());

		activity.findViewById(R.id.imageViewAdTwo).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.apptwo", store.getDataString());

		activity.findViewById(R.id.imageViewExit).performClick();
		assertEquals(ExitActivity.RESULT_EXIT, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// A fresh activity is needed because the first one is already finishing.
		activity = Robolectric.setupActivity(ExitActivity.class);
		activity.findViewById(R.id.imageViewCancel).performClick();
		assertEquals(ExitActivity.RESULT_CANCEL, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}

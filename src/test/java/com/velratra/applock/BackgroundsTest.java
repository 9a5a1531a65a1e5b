/*
 * Checks by real pixel rendering that the settings screen's background image covers the whole view
 * in portrait and in landscape. It also checks, by layout bounds, that the exit screen's
 * background matches its content.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velratra.applock.customviews.BackgroundImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Native graphics mode makes draw() put real pixels into the bitmap for getPixel to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsTest {
	/** The colour of res/drawable/bg.png. */
	private static final int BG = 0xFF1A237E;

	private static void assertBackgroundCoversSettings() {
		LockPrefs.setPassword(RuntimeEnvironment.getApplication(), "2580");
		LockSettingActivity activity = Robolectric.setupActivity(LockSettingActivity.class);
		// The background is taken as the first child of the layout's root view, so it must stay
		// first in that layout.
		View background = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
		assertTrue(background instanceof BackgroundImageView);
		Bitmap drawn = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		background.draw(new Canvas(drawn));
		// Sampling one corner, the centre and the opposite corner, each 1 to 2 pixels in, shows
		// the image reaches every edge.
		assertEquals(BG, drawn.getPixel(1, 1));
		assertEquals(BG, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
		assertEquals(BG, drawn.getPixel(drawn.getWidth() - 2, drawn.getHeight() - 2));
	}

	@Test
	public void backgroundImageFillsSettingsScreen() {
		assertBackgroundCoversSettings();
	}

	@Test
	@Config(qualifiers = "land")
	public void backgroundImageIsTurnedToFillLandscapeScreen() {
		assertBackgroundCoversSettings();
	}

	@Test
	public void exitBackgroundLiesUnderTheExitContent() {
		// Frames are paused so the exit screen's endless tile animations do not run while the
		// looper is idled.
		ShadowChoreographer.setPaused(true);
		ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		ImageView exitBackground = (ImageView) activity.findViewById(R.id.imageViewExitBg);
		// The content is taken as the second child of the background's parent, so the background
		// must sit first under that shared parent.
		View content = ((ViewGroup) exitBackground.getParent()).getChildAt(1);

		assertTrue(content.getWidth() > 0);
		assertEquals(content.getWidth(), exitBackground.getWidth());
		assertEquals(content.getHeight(), exitBackground.getHeight());
		assertEquals(0, exitBackground.getTop());
		assertNotNull(exitBackground.getDrawable());
	}
}

/*
 * Feeds synthetic finger gestures into LockPatternView and checks what LockPatternActivity saves,
 * shows and returns when creating, confirming and checking patterns. Saved patterns are read
 * straight from the activity's preference file, so the tests depend on that file's name and on
 * KEY_PATTERN.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velratra.applock.LockPatternView.Cell;
import com.velratra.applock.pattern.PatternCodec;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Draws across the given dots (row * 3 + column) with one finger. */
	private static void draw(Activity activity, int... dots) {
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.patternView);
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			// Each dot is hit at the exact centre of its cell; dot 5, for example, is column 2,
			// row 1, so x is 2.5 thirds of the width.
			float x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3;
			float y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
			// Only the first point is a down, which clears the view's path. The up repeats the
			// last point, which is already in the path and adds no cell.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
			if (i == dots.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	private static String message(Activity activity) {
		return ((TextView) activity.findViewById(R.id.patternMessage)).getText().toString();
	}

	/**
	 * Reads the stored hash directly, so null means nothing has been saved yet.
	 */
	private static String savedPattern() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(LockPatternActivity.class.getName(), Context.MODE_PRIVATE)
				.getString(LockPatternActivity.KEY_PATTERN, null);
	}

	private static LockPatternActivity open(Intent intent) {
		return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
	}

	private Intent create() {
		return new Intent(app, LockPatternActivity.class).putExtra(LockPatternActivity.EXTRA_MODE,
				LockPatternActivity.Mode.CreatePattern);
	}

	/**
	 * Drawing twice on one create screen is the draw-then-confirm sequence that stores the
	 * pattern.
	 */
	private void savePattern(int... dots) {
		LockPatternActivity activity = open(create());
		draw(activity, dots);
		draw(activity, dots);
	}

	@Test
	public void createsPattern() {
		LockPatternActivity activity = open(create());
		draw(activity, 0, 3, 6, 7, 8);
		// Nothing is stored after the first drawing; only the matching second drawing saves.
		assertNull(savedPattern());
		draw(activity, 0, 3, 6, 7, 8);

		// Dots 0, 3, 6, 7, 8 map to these cells by row = dot / 3 and column = dot % 3.
		assertEquals(PatternCodec.hash(Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0),
				Cell.of(2, 1), Cell.of(2, 2))), savedPattern());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unlocksLockedAppWithPattern() {
		savePattern(2, 4, 6, 7);
		Intent intent = new Intent(app, LockPatternActivity.class).putExtra(LockPatternActivity.EXTRA_LOCKING, true);
		LockPatternActivity activity = open(intent);
		// onKeyDown returns true for Back, so a locking screen cannot be left that way.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		draw(activity, 2, 4, 6, 7);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(LockPrefs.isAllowRunning(app));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogShowingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortMismatchedOrWrongPatternIsRefused() {
		LockPatternActivity activity = open(create());
		// Three dots fail the 4-dot minimum and leave the screen at its first step.
		draw(activity, 0, 1, 2);
		assertEquals("Pattern is too short. Connect at least 4 dots.", message(activity));
		draw(activity, 0, 1, 2, 5);
		// The second drawing differs only in its last dot, so both drawings are dropped and
		// nothing is saved.
		draw(activity, 0, 1, 2, 4);
		assertEquals("Patterns do not match. Draw an unlock pattern", message(activity));
		assertNull(savedPattern());

		savePattern(0, 1, 2, 5);
		// No mode extra plus a saved pattern puts the screen in check mode.
		activity = open(new Intent(app, LockPatternActivity.class));
		draw(activity, 0, 1, 2, 4);
		assertEquals("Wrong pattern", message(activity));
		assertFalse(activity.isFinishing());
		// Cancel leaves the RESULT_CANCELED set in onCreate.
		activity.findViewById(R.id.btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}

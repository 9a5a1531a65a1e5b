/*
 * Drives NumLockActivity under Robolectric in two modes chosen by intent extras:
 * LockingMode=CreatePassword stores a four-digit password in LockPrefs, and lockingActivity=true
 * checks a typed password to unlock. Each test fills EditTexts by id and clicks a button. It then
 * checks the latest alert, LockPrefs, the result code, whether the activity is finishing and which
 * activity it started.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NumLockActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setText replaces the whole field, so retyping a field overwrites the value from an earlier
	 * step.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only the most recent dialog is read, so each check must come right after the click that
	 * should raise it.
	 */
	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * setup() carries the activity through create, start and resume, so its views exist before the
	 * test types into them.
	 */
	private NumLockActivity create() {
		Intent intent = new Intent(app, NumLockActivity.class).putExtra("LockingMode", "CreatePassword");
		return Robolectric.buildActivity(NumLockActivity.class, intent).setup().get();
	}

	@Test
	public void createsNumberPassword() {
		NumLockActivity activity = create();
		type(activity, R.id.editTextPassword, "2580");
		type(activity, R.id.editTextConfirmPassword, "2580");
		activity.findViewById(R.id.btnSave).performClick();

		assertEquals("2580", LockPrefs.getPassword(app));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortOrMismatchedPasswordGivesAlertAndSavesNothing() {
		NumLockActivity activity = create();
		// With both fields still empty, the save gives the same too-small alert as three digits
		// do.
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("Password is too small. Password must be of 4 digits.", alertMessage());

		type(activity, R.id.editTextPassword, "258");
		type(activity, R.id.editTextConfirmPassword, "258");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("Password is too small. Password must be of 4 digits.", alertMessage());

		type(activity, R.id.editTextPassword, "2580");
		type(activity, R.id.editTextConfirmPassword, "2581");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("Password does not match", alertMessage());
		// Robolectric gives each test fresh preferences, so null shows that none of the three
		// attempts above saved anything.
		assertNull(LockPrefs.getPassword(app));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unlocksLockedAppWithNumberPassword() {
		LockPrefs.setPassword(app, "2580");
		Intent intent = new Intent(app, NumLockActivity.class).putExtra("lockingActivity", true);
		NumLockActivity activity = Robolectric.buildActivity(NumLockActivity.class, intent).setup().get();
		// A return of true means the locked screen reports the Back press as handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		type(activity, R.id.editTextPassword, "2581");
		activity.findViewById(R.id.btnUnlock).performClick();
		assertEquals("Wrong Password", alertMessage());
		assertFalse(activity.isFinishing());

		type(activity, R.id.editTextPassword, "2580");
		activity.findViewById(R.id.btnUnlock).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(LockPrefs.isAllowRunning(app));
		// A correct code both flags the app as allowed to run and hands off to
		// DialogShowingActivity before finishing.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogShowingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}

/*
 * Opens LockSettingActivity under Robolectric and checks the activities and services it starts,
 * the results it reacts to and the LockPrefs values it writes. Every start first launches a
 * password or pattern screen, so tests that care about later launches drain that queue first.
 * Results are delivered by hand with receiveResult, as if the user had finished each lock screen.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Drains every intent started so far, reversing the order in which getNextStartedActivity
	 * yields them.
	 */
	private static List<Intent> started(Activity activity) {
		List<Intent> intents = new ArrayList<Intent>();
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			intents.add(0, next);
		}
		return intents;
	}

	private LockSettingActivity openWithPassword() {
		LockPrefs.setPassword(app, "1234");
		LockSettingActivity activity = Robolectric.setupActivity(LockSettingActivity.class);
		// Discards the password prompt opened on start, so each test sees only the launches it
		// triggers itself.
		started(activity);
		return activity;
	}

	@Test
	public void firstStartAsksToCreateNumberPassword() {
		LockSettingActivity activity = Robolectric.setupActivity(LockSettingActivity.class);

		// With no password stored, a start opens the number screen in CreatePassword mode.
		Intent first = started(activity).get(0);
		assertEquals(NumLockActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("CreatePassword", first.getStringExtra("LockingMode"));
	}

	@Test
	public void laterStartAsksForThePasswordAndCancelClosesTheApp() {
		LockPrefs.setPassword(app, "1234");
		LockSettingActivity activity = Robolectric.setupActivity(LockSettingActivity.class);

		Intent ask = shadowOf(activity).getNextStartedActivity();
		assertEquals(NumLockActivity.class.getName(), ask.getComponent().getClassName());
		// A stored password gives a plain check, with no mode extra.
		assertNull(ask.getStringExtra("LockingMode"));
		// A cancelled check finishes settings as well, so settings cannot stay open without the
		// password.
		shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterStartWithPatternLockAsksForThePattern() {
		// Pattern style plus any saved pattern string is enough for a start to ask for the
		// pattern; the string is never compared here.
		LockPrefs.setLockStyle(app, 1);
		app.getSharedPreferences(LockPatternActivity.class.getName(), Context.MODE_PRIVATE).edit()
				.putString(LockPatternActivity.KEY_PATTERN, "saved").commit();
		LockSettingActivity activity = Robolectric.setupActivity(LockSettingActivity.class);

		Intent ask = started(activity).get(0);
		assertEquals(LockPatternActivity.class.getName(), ask.getComponent().getClassName());
		assertNull(ask.getSerializableExtra(LockPatternActivity.EXTRA_MODE));
		shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
		// A matched check leaves settings open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void choosingLockTypeSavesStyleChangesLabelsAndOpensSetup() {
		LockSettingActivity activity = openWithPassword();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		Button setButton = (Button) activity.findViewById(R.id.setPatternButton);

		// Position 1 stores style 1, relabels the button and opens pattern creation at once.
		spinner.setSelection(1);
		assertEquals(1, LockPrefs.getLockStyle(app));
		assertEquals("Change Pattern", setButton.getText().toString());
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockPatternActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals(LockPatternActivity.Mode.CreatePattern,
				setup.getSerializableExtra(LockPatternActivity.EXTRA_MODE));

		spinner.setSelection(0);
		// Position 0 stores style 2, not 0, so spinner positions and stored styles are different
		// numbers.
		assertEquals(2, LockPrefs.getLockStyle(app));
		assertEquals("Change Password", setButton.getText().toString());
		// Returning to position 0 opens no setup screen in this test, where a password is already
		// stored.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backingOutOfSetupWithNothingStoredOpensNoOtherSetup() {
		// No password is stored, so the start opens password creation, which is drained next.
		ActivityController<LockSettingActivity> controller = Robolectric.buildActivity(LockSettingActivity.class).setup();
		LockSettingActivity activity = controller.get();
		started(activity);

		((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
		// Choosing the pattern opens exactly one screen, the pattern setup.
		assertEquals(1, started(activity).size());
		// Pausing and resuming, as when setup is backed out of, must open no further setup, and
		// the chosen style stays 1.
		controller.pause().resume();
		assertEquals(0, started(activity).size());
		assertEquals(1, LockPrefs.getLockStyle(app));
	}

	@Test
	public void changingPasswordAsksForTheCurrentOneThenANewOne() {
		LockSettingActivity activity = openWithPassword();

		// With number style, the button first checks the current password, and only an OK result
		// opens creation of a new one.
		activity.findViewById(R.id.setPatternButton).performClick();
		Intent current = shadowOf(activity).getNextStartedActivity();
		assertNull(current.getStringExtra("LockingMode"));
		shadowOf(activity).receiveResult(current, Activity.RESULT_OK, null);
		Intent create = shadowOf(activity).getNextStartedActivity();
		assertEquals(NumLockActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("CreatePassword", create.getStringExtra("LockingMode"));

		// The same order holds for patterns once pattern style and a saved pattern are in place.
		LockPrefs.setLockStyle(app, 1);
		app.getSharedPreferences(LockPatternActivity.class.getName(), Context.MODE_PRIVATE).edit()
				.putString(LockPatternActivity.KEY_PATTERN, "saved").commit();
		activity.findViewById(R.id.setPatternButton).performClick();
		current = shadowOf(activity).getNextStartedActivity();
		assertNull(current.getSerializableExtra(LockPatternActivity.EXTRA_MODE));
		shadowOf(activity).receiveResult(current, Activity.RESULT_OK, null);
		assertEquals(LockPatternActivity.Mode.CreatePattern,
				shadowOf(activity).getNextStartedActivity().getSerializableExtra(LockPatternActivity.EXTRA_MODE));
	}

	@Test
	public void toggleSavesEnabledStartsOrStopsServiceAndSwitchesView() {
		LockSettingActivity activity = openWithPassword();
		ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.viewSwitcher);
		// Child 1 is shown while locking is off, and child 0 while it is on.
		assertEquals(1, switcher.getDisplayedChild());

		activity.findViewById(R.id.enableButton).performClick();
		assertTrue(LockPrefs.isEnabled(app));
		assertEquals(CheckLockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(0, switcher.getDisplayedChild());

		// The service is listed as running before disabling, setting up the case where a stop is
		// expected.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, CheckLockService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		activity.findViewById(R.id.enableButton).performClick();
		assertFalse(LockPrefs.isEnabled(app));
		assertEquals(CheckLockService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, switcher.getDisplayedChild());
	}

	@Test
	public void backOpensExitScreenAndExitClosesSettings() {
		LockSettingActivity activity = openWithPassword();

		// Back opens the exit screen instead of closing settings, and only RESULT_EXIT from it
		// finishes settings.
		activity.onBackPressed();
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		shadowOf(activity).receiveResult(exit, ExitActivity.RESULT_CANCEL, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(exit, ExitActivity.RESULT_EXIT, null);
		assertTrue(activity.isFinishing());
	}
}

/*
 * Runs a real CheckLockService against a faked list of foreground tasks and observes which lock
 * screen it opens and how it changes the allow-running flag. The service checks on its own
 * schedule, so these tests poll with sleeps instead of idling the looper. The boot test covers
 * starting or stopping the service from the boot broadcast.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CheckLockServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Replaces the running task list with a single task whose top activity belongs to the given
	 * package.
	 */
	private void bringToFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Waits up to 3 s for the service's next check to open a lock screen. */
	private Intent awaitLockScreen() throws InterruptedException {
		// Thirty polls of 100 ms make up the 3 s, and the first intent seen is returned, so
		// callers clear older launches first.
		for (int i = 0; i < 30; i++) {
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no lock screen opened");
	}

	@Test
	public void guardsLockedAppWithTheChosenLockScreen() throws InterruptedException {
		LockPrefs.setPassword(app, "2580");
		LockPrefs.addLockedApp(app, "com.example.mail");
		bringToFront("com.example.mail");
		LockSettingActivity settings = Robolectric.setupActivity(LockSettingActivity.class);
		// Pressing the enable button records the start request that the service controller is then
		// built from.
		settings.findViewById(R.id.enableButton).performClick();
		ServiceController<CheckLockService> service = Robolectric
				.buildService(CheckLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Clears everything launched so far, so awaitLockScreen sees only an intent started after
		// this point.
		shadowOf(app).clearNextStartedActivities();

		Intent lock = awaitLockScreen();
		assertEquals(NumLockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("lockingActivity", false));

		// Style 1 is the pattern lock, and the running service picks up the change on a later
		// check without a restart.
		LockPrefs.setLockStyle(app, 1);
		shadowOf(app).clearNextStartedActivities();
		lock = awaitLockScreen();
		assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra(LockPatternActivity.EXTRA_LOCKING, false));

		// Once unlocked the app runs; leaving it for an app that is not locked locks it again.
		LockPrefs.setAllowRunning(app, true);
		// With the app's own package in front, the flag must survive the one-second wait.
		bringToFront(app.getPackageName());
		Thread.sleep(1000);
		assertTrue(LockPrefs.isAllowRunning(app));
		bringToFront("com.example.maps");
		// Polls for up to 3 s and stops as soon as the flag is seen cleared.
		for (int i = 0; i < 30 && LockPrefs.isAllowRunning(app); i++) {
			Thread.sleep(100);
		}
		assertFalse(LockPrefs.isAllowRunning(app));
		// Destroying the service ends its checks, so none run on into other tests.
		service.destroy();
	}

	@Test
	public void bootStartsOrStopsTheLockServiceAsTheSettingSays() {
		LockPrefs.setEnabled(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CheckLockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		LockPrefs.setEnabled(app, false);
		// A running entry for the service is faked before the second broadcast, setting up the
		// stop case.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, CheckLockService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CheckLockService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}

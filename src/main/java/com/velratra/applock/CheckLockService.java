/*
 * Runs a background check every 900 ms on a Timer thread that reads the package of the top running
 * task. When locking is enabled in LockPrefs and that package is locked and not currently allowed
 * to run, it starts either the pattern or the numeric lock activity. When the top app is neither
 * locked nor this app, it clears the allow-running flag, so the next locked app asks again. Each
 * service instance schedules the check only once, and onDestroy cancels the timer.
 */
package com.velratra.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CheckLockService extends Service {

	/**
	 * A single timer thread. Once cancel is called in onDestroy, it cannot schedule again.
	 */
	private Timer lockTimer = new Timer();
	private boolean lockCheckScheduled;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// super's start mode is returned unchanged.
		final int superValue = super.onStartCommand(intent, flags, startId);
		// Only the first start schedules the check; a later start leaves the one task running.
		if (!lockCheckScheduled) {
			lockCheckScheduled = true;
			scheduleLockCheck(intent);
		}
		return superValue;
	}

	/**
	 * Delay 0, period 900 ms. The task runs on the Timer thread, not the main thread.
	 */
	private void scheduleLockCheck(final Intent intent) {
		lockTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				ActivityManager am = (ActivityManager) CheckLockService.this
						.getSystemService(ACTIVITY_SERVICE);
				// The first in the list of RunningTasks is always the foreground
				// task.
				List<ActivityManager.RunningTaskInfo> taskInfo = am
						.getRunningTasks(1);
				Log.d("topActivity", "CURRENT Activity ::"
						+ taskInfo.get(0).topActivity.getClassName());

				String packageName = taskInfo.get(0).topActivity
						.getPackageName();
				Log.d("Running ", "Service running " + packageName);
				if (LockPrefs.isEnabled(getBaseContext())) {
					boolean isAppLocked = LockPrefs.isAppLocked(
							getBaseContext(), packageName);
					// Compares against the Java package of this class, so the lock screens of this
					// app count as self.
					boolean isSelf = packageName.equals(CheckLockService.class
							.getPackage().getName());
					boolean launchLocker = false;
					if (isAppLocked) {
						// Set for every locked app, even when running is allowed, so the flag
						// reset at 260 is skipped while an allowed locked app stays in front.
						launchLocker = true;
						boolean allowRun = LockPrefs
								.isAllowRunning(getBaseContext());
						Log.d("allow what", "allow whats " + allowRun);
						if (!allowRun) {
							Intent startIntent = null;
							// Lock style 1 selects the pattern screen; any other value selects the
							// numeric screen.
							if (LockPrefs.getLockStyle(getBaseContext()) == 1) {
								startIntent = new Intent(getBaseContext(),
										LockPatternActivity.class);
								startIntent.putExtra(
										LockPatternActivity.EXTRA_LOCKING,
										true);
							} else {
								startIntent = new Intent(getBaseContext(),
										NumLockActivity.class);
								startIntent.putExtra("lockingActivity", true);
							}
							// Starting an activity from a Service context needs NEW_TASK.
							startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startIntent);
						}
					}
					// For example, if a locked app is in front and allowed, the flag stays set.
					// Switching to an unlocked app resets it to false, so going back to the locked
					// app opens the lock screen again.
					if (!launchLocker && !isSelf) {
						LockPrefs.setAllowRunning(getBaseContext(), false);
					}
				}
			}
		}, 0, 900);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lockTimer.cancel();
	}
}

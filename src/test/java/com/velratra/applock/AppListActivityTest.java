/*
 * Drives AppListActivity against a Robolectric package manager seeded with launcher entries. It
 * checks both the rows the activity builds and the lock state written through LockPrefs. The first
 * test reads rows by child position, which fixes the layout: the first child of mainLayout wraps
 * the row list, rows alternate with separators, and each row holds a label group followed by a
 * CheckBox.
 */
package com.velratra.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers one fake app as answering the launcher MAIN intent, so that the app can appear in
	 * the list.
	 */
	private void installLaunchable(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	@Test
	public void listsLaunchableAppsByNameAndSavesEachCheckAtOnce() {
		installLaunchable("com.example.zebra", "Zebra");
		installLaunchable("com.example.atlas", "Atlas");
		// Zebra is locked before the screen opens, so its box must start checked.
		LockPrefs.addLockedApp(app, "com.example.zebra");
		AppListActivity activity = Robolectric.setupActivity(AppListActivity.class);

		ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.mainLayout);
		ViewGroup rows = (ViewGroup) ((ViewGroup) mainLayout.getChildAt(0)).getChildAt(0);
		assertEquals(4, rows.getChildCount()); // two apps, each row followed by a separator
		// Atlas is registered second but sits first, so rows are ordered by label rather than by
		// registration.
		ViewGroup atlas = (ViewGroup) rows.getChildAt(0), zebra = (ViewGroup) rows.getChildAt(2);
		assertEquals("Atlas", ((TextView) ((ViewGroup) atlas.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("Zebra", ((TextView) ((ViewGroup) zebra.getChildAt(0)).getChildAt(1)).getText().toString());
		assertTrue(((CheckBox) zebra.getChildAt(1)).isChecked());

		// Each click must save at once and show a toast with the app label and new state; nothing
		// else is pressed.
		atlas.getChildAt(1).performClick();
		assertTrue(LockPrefs.isAppLocked(app, "com.example.atlas"));
		assertEquals("Atlas App Locked", ShadowToast.getTextOfLatestToast());
		zebra.getChildAt(1).performClick();
		assertFalse(LockPrefs.isAppLocked(app, "com.example.zebra"));
		assertEquals("Zebra App Unlocked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatingTheListKeepsEachAppsLock() {
		installLaunchable("com.example.zebra", "Zebra");
		installLaunchable("com.example.atlas", "Atlas");
		LockPrefs.addLockedApp(app, "com.example.atlas");
		ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class).setup();

		// Recreating rebuilds the checkboxes, and the asserts show that rebuilding them writes no
		// lock state back.
		controller.recreate();
		assertTrue(LockPrefs.isAppLocked(app, "com.example.atlas"));
		assertFalse(LockPrefs.isAppLocked(app, "com.example.zebra"));
	}
}

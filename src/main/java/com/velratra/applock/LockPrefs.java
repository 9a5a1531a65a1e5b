/*
 * Static accessors over one SharedPreferences file that holds both the lock settings and the set
 * of locked apps. Locked apps are boolean entries keyed by package name, so they share one key
 * space with the settings entries. Each method reopens the file with MODE_MULTI_PROCESS and every
 * write uses a synchronous commit, so the value is on disk when the call returns.
 */
package com.velratra.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Set;

public class LockPrefs {
	private static String prefsName = "WhatsLock";
	private static String allowRunningKey = "AllowRunningWhats";
	private static String enableKey = "EnableWhats";
	private static String lockStyleKey = "LockStyle";
	private static String passwordKey = "NumberPasword";
	private static String lockingAppsKey = "LockingApps";

	public static void addLockedApp(Context context, String appPackage) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(appPackage, true);
		editor.commit();
	}

	public static boolean isAppLocked(Context context, String appPackage) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// Only presence matters, not the stored value; a settings key such as the lock-style key
		// would also report true if passed in as a package name.
		return sp.contains(appPackage);
	}

	public static void removeLockedApp(Context context, String appPackage) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = sp.edit();
		// Removing the key, rather than storing false, is what unlocks the app, because
		// isAppLocked ignores the value.
		editor.remove(appPackage);
		editor.commit();
	}

	public static void logLockedApps(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// getAll returns the settings entries as well as package names, so the log lists every key
		// in the file.
		Map<String, ?> apps = sp.getAll();
		Set<String> keys = apps.keySet();
		for (String key : keys) {
			Log.d("Locking Apps", key);
		}
	}

	public static void setAllowRunning(Context context, boolean allowRunning) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(allowRunningKey, allowRunning);
		editor.commit();
	}

	public static boolean isAllowRunning(Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// False until something sets it.
		return settings.getBoolean(allowRunningKey, false);
	}

	public static void setLockStyle(Context context, int lockStyle) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(lockStyleKey, lockStyle);
		editor.commit();
	}

	public static int getLockStyle(Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// Defaults to 2 when unset; the settings screen treats 2 as the number lock and 1 as the
		// pattern lock.
		return settings.getInt(lockStyleKey, 2);
	}

	public static void setPassword(Context context, String password) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		// The password is stored exactly as the string passed in.
		editor.putString(passwordKey, password);
		editor.commit();
	}

	public static String getPassword(Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// Null until a password has been saved; callers use null to choose the create-password
		// flow instead of the check flow.
		return settings.getString(passwordKey, null);
	}

	public static void setEnabled(Context context, boolean enabled) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(enableKey, enabled);
		editor.commit();
	}

	public static boolean isEnabled(Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// Locking stays off until setEnabled(true) is called.
		return settings.getBoolean(enableKey, false);
	}
}

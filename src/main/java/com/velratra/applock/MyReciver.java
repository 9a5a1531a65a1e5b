/*
 * Broadcast receiver that always starts CheckLockService, then passes the stored enabled flag to
 * AppUtils.setServiceEnabled.
 */
package com.velratra.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velratra.applock.helper.AppUtils;

public class MyReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, CheckLockService.class));
		AppUtils.setServiceEnabled(context, LockPrefs.isEnabled(context));
	}
}

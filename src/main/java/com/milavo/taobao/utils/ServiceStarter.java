/*
 * Starts the push service now and has the alarm service start it again at a fixed interval.
 */
package com.milavo.taobao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.milavo.taobao.App;
import com.milavo.taobao.service.PushService;

public final class ServiceStarter {

	private static final ServiceStarter instance = new ServiceStarter();

	public static ServiceStarter getInstance() {
		return instance;
	}

	/** Starts the push service now and again every App.updateIntervalMs. */
	public void start(Context context) {
		// A saved push URL replaces App.pushUrl; when isNotEmpty rejects it, the current value
		// stays.
		String url = PrefsUtil.getPref(context, App.gdConfigFile, App.purlConfigFile);
		if (PrefsUtil.isNotEmpty(url)) {
			App.pushUrl = url;
		}
		Intent intent = new Intent(context, PushService.class);
		context.startService(intent);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first alarm fires one interval from now and wakes the device. Repeated calls build
		// an equal intent with request code 0, so they match the same PendingIntent and replace
		// the earlier alarm instead of adding one.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + App.updateIntervalMs, App.updateIntervalMs,
				PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}

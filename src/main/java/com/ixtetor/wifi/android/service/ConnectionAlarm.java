/*
 * Wraps one broadcast PendingIntent for the given action; setRepeating schedules it and cancel
 * removes it, both through the same AlarmManager.
 */
package com.ixtetor.wifi.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * A repeating AlarmManager alarm that broadcasts its action to ACNAlarmReceiver, which hands it to
 * ACNService.
 */
public class ConnectionAlarm {
	private final AlarmManager alarmManager;
	private final PendingIntent operation;

	public ConnectionAlarm(Context context, String action) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ACNAlarmReceiver.class);
		intent.setAction(action);
		// Request code 0 and no flags: another ConnectionAlarm built with the same action gets a
		// matching PendingIntent, so its cancel stops this alarm too.
		operation = PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	public void setRepeating(int type, long triggerAtMillis, long intervalMillis) {
		// Scheduling again with the same operation replaces the earlier alarm instead of adding a
		// second one.
		alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
	}

	public void cancel() {
		alarmManager.cancel(operation);
	}
}

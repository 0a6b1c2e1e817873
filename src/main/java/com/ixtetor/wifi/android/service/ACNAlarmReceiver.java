/*
 * Forwards each alarm broadcast to ACNService by starting it with the same action;
 * ACNService.handleIntent acts on the connection-alarm and end-of-day actions.
 */
package com.ixtetor.wifi.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.util.Logger;

/**
 * Broadcast Receiver for processing the Alarm
 */
public class ACNAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = ACNAlarmReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug(TAG, "Received alarm,action:"+intent.getAction());
		String action = intent.getAction();
		// Starts the service through the application context rather than the receiver's
		// short-lived context.
		ACNService.startWithAction(WifiApplication.getAppContext(), action);
	}

}

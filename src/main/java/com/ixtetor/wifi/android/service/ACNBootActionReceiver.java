/*
 * On boot, starts ACNService in the foreground, but only if the auto-startup preference is set. On
 * device shutdown, it forwards the action so the service can drop an active connection.
 */
package com.ixtetor.wifi.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.settings.AppPreferences;

/**
 * Receiver for the Boot Action for starting the Application on reboot
 */
public class ACNBootActionReceiver extends BroadcastReceiver {

	private final String logTag = ACNBootActionReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// An intent with no action is ignored before any comparison below.
		if(TextUtils.isEmpty(action)){
			return;
		}
		if(action.equals(Intent.ACTION_BOOT_COMPLETED) ){
			Log.i(logTag,"Received BOOT_COMPLETED_ACTION");
			AppPreferences prefs = new AppPreferences();
			boolean autoStartEnabled = prefs.isAutoStartup();
			Log.i(logTag, "Auto starting Preference value:"+ autoStartEnabled);
			if(autoStartEnabled){
				Log.i(logTag, "Auto starting");
				// ForegroundService posts the status notification and enters the foreground for
				// any action except the background one. ACNService itself has no branch for this
				// action.
				ACNService.startWithAction(WifiApplication.getAppContext(), "com.ixtetor.android.apis.FOREGROUND");
			}
		}else if(action.equals(Intent.ACTION_SHUTDOWN)){
			Log.i(logTag, "Received ACTION_SHUTDOWN");
			ACNService.startWithAction(WifiApplication.getAppContext(), action);
		}
	}

}

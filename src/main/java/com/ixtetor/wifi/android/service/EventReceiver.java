/*
 * Forwards every broadcast it receives straight to the owning service's handleUpdateAction,
 * passing the intent on unchanged and keeping no state of its own.
 */
package com.ixtetor.wifi.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the library's update broadcasts for the service.
 */
class EventReceiver extends BroadcastReceiver {
	final ACNService service;

	EventReceiver(ACNService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.handleUpdateAction(intent);
	}
}

/*
 * Relays every Wi-Fi broadcast it receives to ACNService.handleWifiAction, which decides what
 * reaches the controller.
 */
package com.ixtetor.wifi.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceActionReceiver extends BroadcastReceiver {
	final ACNService service;

	ServiceActionReceiver(ACNService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context aContext, Intent aIntent) {
		service.handleWifiAction(aIntent);
	}

}

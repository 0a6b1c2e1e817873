/*
 * Wraps one service instance so that a client bound in the same process can get it back through
 * getService.
 */
package com.ixtetor.wifi.android.service;

import android.os.Binder;

/**
 * Hands the running service to activities bound in the same process.
 */
public class LocalBinder extends Binder {
	private final ACNService service;

	public LocalBinder(ACNService service) {
		this.service = service;
	}

	public ACNService getService() {
		return service;
	}
}

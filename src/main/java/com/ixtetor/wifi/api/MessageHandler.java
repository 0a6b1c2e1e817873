/*
 * Runs on the looper passed to its constructor: a message whose what is 1 makes the hub drain, and
 * any other message goes to the base Handler.
 */
package com.ixtetor.wifi.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {
	final BroadcastHub hub;

	MessageHandler(BroadcastHub hub, Looper mainLooper) {
		super(mainLooper);
		this.hub = hub;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			hub.drain();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}

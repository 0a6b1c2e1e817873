/*
 * Pairs a broadcast receiver with its intent filter and a registered flag; toString prints the
 * receiver and the filter as Receiver{... filter=...}.
 */
package com.ixtetor.wifi.api;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

class ReceiverRecord {
	BroadcastReceiver receiver;
	IntentFilter filter;
	boolean registered;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append("Receiver{");
		sb.append(receiver);
		sb.append(" filter=");
		sb.append(filter);
		sb.append("}");
		return sb.toString();
	}
}

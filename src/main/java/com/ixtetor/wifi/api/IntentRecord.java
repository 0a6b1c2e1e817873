package com.ixtetor.wifi.api;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Holds an intent together with the records of the receivers it goes to.
 */
class IntentRecord {
	final Intent intent;
	final ArrayList receivers;

	IntentRecord(Intent intent, ArrayList receivers) {
		this.intent = intent;
		this.receivers = receivers;
	}
}

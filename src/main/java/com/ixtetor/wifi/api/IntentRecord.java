package com.ixtetor.wifi.api;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Holds an intent together with the list passed in as its extras.
 */
class IntentRecord {
	final Intent intent;
	final ArrayList extras;

	IntentRecord(Intent intent, ArrayList bundles) {
		this.intent = intent;
		this.extras = bundles;
	}
}

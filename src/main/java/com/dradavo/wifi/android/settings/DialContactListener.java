/*
 * Opens the dialer with the configured contact number when the contact row is clicked.
 */
package com.dradavo.wifi.android.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class DialContactListener implements Preference.OnPreferenceClickListener {
	
	final CMHKAboutActivity activity;
	private final String number;
	
	DialContactListener(CMHKAboutActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The number is appended to tel: as given; ACTION_DIAL only fills in the dialer and does
		// not place the call.
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(it);
		return false;
	}

}

/*
 * Opens the configured website in a viewer when the website row is clicked.
 */
package com.dradavo.wifi.android.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class WebsiteOpenListener implements Preference.OnPreferenceClickListener {
	
	final CMHKAboutActivity activity;
	
	private final String url;
	
	WebsiteOpenListener(CMHKAboutActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Uri uri = Uri.parse("http://" + url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
		return false;
	}
}

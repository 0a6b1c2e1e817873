/*
 * Handles a tap on the account preference. It records a statistics event and opens an
 * AccountDialog for the owning settings activity.
 */
package com.ixtetor.wifi.android.settings;

import android.preference.Preference;

import com.ixtetor.wifi.android.common.WifiApplication;

class AccountClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity settingsActivity;

	AccountClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WifiApplication.getInstance().getStatistics().logEvent("Click Account");
		WifiApplication.getInstance().getStatistics().endTimedEvent("Click Account");
		new AccountDialog(settingsActivity).show();
		// Returning false leaves the click unhandled, so normal preference processing goes on
		// after the dialog opens.
		return false;
	}
}

/*
 * Opens a ForgetPasswordDialog on the settings activity's context when the account preference is
 * clicked.
 */
package com.dradavo.wifi.android.settings;

import android.preference.Preference;

class AccountClickListener implements Preference.OnPreferenceClickListener {
	
	final CMHKSettingsActivity settingsActivity;
	
	AccountClickListener(CMHKSettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new ForgetPasswordDialog(settingsActivity.context).show();
		// Returning false reports the click as not handled.
		return false;
	}
}

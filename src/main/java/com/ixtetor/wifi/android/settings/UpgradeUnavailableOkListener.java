/*
 * OK handler of the no-upgrade dialog; it keeps the settings activity, but its click does nothing
 * beyond the dialog's own dismissal.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

class UpgradeUnavailableOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsActivity owner;

	UpgradeUnavailableOkListener(SettingsActivity settingsActivity) {
		owner = settingsActivity;
	}

	/**
	 * Does nothing; the dialog closes by itself after the button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

/*
 * OK handler for an informational dialog of the settings activity; it stores the activity, but its
 * click does nothing further.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

class InfoOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsActivity owner;

	InfoOkListener(SettingsActivity settingsActivity) {
		owner = settingsActivity;
	}

	/**
	 * Does nothing; the dialog closes by itself after the button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

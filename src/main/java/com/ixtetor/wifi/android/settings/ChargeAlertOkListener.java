/*
 * OK handler for the charge alert dialog; it keeps the settings activity reference but never uses
 * it in the click.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

class ChargeAlertOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsActivity owner;

	ChargeAlertOkListener(SettingsActivity settingsActivity) {
		owner = settingsActivity;
	}

	/**
	 * Does nothing; the dialog still closes by itself after the button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

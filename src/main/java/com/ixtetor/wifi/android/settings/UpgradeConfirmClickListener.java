/*
 * Starts the upgrade task when the user confirms, then shows a progress dialog titled with the app
 * name and an upgrading message.
 */
package com.ixtetor.wifi.android.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import com.ixtetor.wifi.android.StringIds;

/** confirm upgrade: start it and show progress */
class UpgradeConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	private final Preference preference;
	final SettingsActivity owner;

	UpgradeConfirmClickListener(SettingsActivity owner, Preference preference) {
		this.owner = owner;
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The task is started before the progress dialog is created and shown.
		owner.startUpgradeTask(preference);
		final ProgressDialog progressDialog = owner.createProgressDialog(owner
				.getString(StringIds.main_app_name), owner
				.getString(StringIds.settings_upgrade_upgrading));
		progressDialog.show();
	}
}

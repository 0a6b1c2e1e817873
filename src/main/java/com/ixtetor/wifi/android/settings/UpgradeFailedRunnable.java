/*
 * Closes the owner's progress dialog and shows a long toast saying the upgrade check failed.
 */
package com.ixtetor.wifi.android.settings;

import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;

/** dialog when we fail to check for upgrade */
class UpgradeFailedRunnable implements Runnable {
	final SettingsActivity owner;

	UpgradeFailedRunnable(SettingsActivity settingsActivity) {
		owner = settingsActivity;
	}

	@Override
	public void run() {
		owner.progressDialog.cancel();
		Toast.makeText(owner, StringIds.settings_upgrade_check_failed, Toast.LENGTH_LONG).show();
	}
}

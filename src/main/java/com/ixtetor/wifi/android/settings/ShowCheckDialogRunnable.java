package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;

/** dialog when no upgrade is available */
class ShowCheckDialogRunnable implements Runnable {
	final SettingsActivity owner;

	ShowCheckDialogRunnable(SettingsActivity settingsActivity) {
		owner = settingsActivity;
	}

	@Override
	public void run() {
		// Closes progress first; owner.progressDialog must be non-null when this runs.
		owner.progressDialog.cancel();
		final AlertDialog builder = owner.createUpgradeUnavailableDialog();
		builder.show();
	}
}

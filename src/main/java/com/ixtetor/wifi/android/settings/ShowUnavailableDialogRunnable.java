/*
 * Replaces the settings activity's progress dialog with the dialog the activity builds for an
 * unavailable upgrade; because it touches views, it must run on the UI thread.
 */
package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;

/** dialog when no upgrade is available */
class ShowUnavailableDialogRunnable implements Runnable {
	final SettingsActivity owner;

	ShowUnavailableDialogRunnable(SettingsActivity settingsActivity) {
		owner = settingsActivity;
	}

	@Override
	public void run() {
		// Closes progress first; owner.progressDialog must be non-null when this runs.
		owner.progressDialog.cancel();
		final AlertDialog dialog = owner.createUpgradeUnavailableDialog();
		dialog.show();
	}
}

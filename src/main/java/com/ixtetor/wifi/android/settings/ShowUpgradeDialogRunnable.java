/*
 * Posted when an upgrade is available: it closes the owner's checking progress dialog, then shows
 * the upgrade dialog for the same preference.
 */
package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;
import android.preference.Preference;

/** show dialog when upgrade is available */
class ShowUpgradeDialogRunnable implements Runnable {
    private final Preference preference;
    final SettingsActivity owner;

    ShowUpgradeDialogRunnable(SettingsActivity settingsActivity, Preference preference1) {
        owner = settingsActivity;
        preference = preference1;
    }

    @Override
    public void run() {
        // Cancelling before showing the new dialog keeps the check's progress dialog from staying
        // on screen behind it.
        owner.progressDialog.cancel();
        final AlertDialog updateDialog = owner.createUpgradeDialog(preference);
        updateDialog.show();
    }
}

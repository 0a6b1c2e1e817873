/*
 * Closes the dialog when one of its buttons is clicked; nothing else changes.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity owner;

    DismissClickListener(SettingsActivity settingsActivity) {
        owner = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Confirms the dialog by handing the preference given at construction to the settings activity's
 * startUpgradeWithProgress, on the thread that delivers the click.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;
import android.preference.Preference;

/**
 * Any button wired to this listener starts the upgrade. The "which" argument is ignored, so it
 * should only be attached to the confirming button.
 */
class DoubleConfirmOkListener implements android.content.DialogInterface.OnClickListener {

    private final Preference preference;
    final SettingsActivity activity;
    
    DoubleConfirmOkListener(SettingsActivity activity, final Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the button argument is used; only the stored preference is passed
        // on.
        activity.startUpgradeWithProgress(preference);
   }
}

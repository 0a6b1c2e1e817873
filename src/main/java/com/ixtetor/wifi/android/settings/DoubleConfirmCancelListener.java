/*
 * Cancel button handler that keeps a settings activity reference but takes no action, so choosing
 * it only dismisses the dialog without calling into the activity.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

/**
 * Does nothing itself. The dialog still closes after the click.
 */
class DoubleConfirmCancelListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;
    
    DoubleConfirmCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}

package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Starts the background update when the user agrees.
 */
class CheckUpgradeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CheckUpgradeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startUpdate();
    }
}

package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Does nothing. AlertDialog closes itself after any button click.
 */
class CheckUpgradeCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CheckUpgradeCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

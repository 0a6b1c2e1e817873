package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * The only way out of the uncancellable error dialog. exitApp ends the process.
 */
class ErrorExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ErrorExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitApp();
    }
}

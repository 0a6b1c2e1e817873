package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * OK of the fatal message dialog. exitApp ends the process.
 */
class ExitAppClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitApp();
    }
}

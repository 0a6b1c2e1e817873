package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Closes the exit dialog and the app keeps running.
 */
class ExitCancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

package com.ixtetor.wifi.android;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.activity.isConnected()) {
            this.activity.service.getConnectionManager().disconnect();
        }

        // With 5000 ms the wait polls isConnected up to four times, one second apart, and stops
        // early once the connection is gone.
        this.activity.waitUntilDisconnected(5000L);
        this.activity.exitApp();
    }
}

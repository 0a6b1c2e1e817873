package com.ixtetor.wifi.android;

import android.content.DialogInterface;

class DisableAutoLoginClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;


    DisableAutoLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.settings.setAutoLogin(false);
        // isConnected returns false when the service or its manager is null, so this guard also
        // keeps the getConnectionManager chain from running on a null service.
        if(this.activity.isConnected()) {
            this.activity.service.getConnectionManager().disconnect();
        }
    }
}

package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Dialog button handler that accepts the EULA through the given controller, whichever dialog it is
 * attached to.
 */
class NewVersionClickListener implements DialogInterface.OnClickListener {
    final EulaController activity;

    NewVersionClickListener(EulaController activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.acceptEula();
    }
}

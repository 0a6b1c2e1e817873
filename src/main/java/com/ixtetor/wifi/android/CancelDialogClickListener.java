/*
 * Closes the charge confirmation dialog by cancelling it when Cancel is pressed, so the main
 * action does not run.
 */
package com.ixtetor.wifi.android;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

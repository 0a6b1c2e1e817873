package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * dismiss() does not trigger a cancel listener, unlike cancel().
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

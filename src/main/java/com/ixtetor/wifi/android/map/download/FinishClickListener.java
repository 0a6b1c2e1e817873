/*
 * Dialog button listener that closes the downloading activity by calling finish on it, whichever
 * button id is pressed.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ACNMapDownloadingActivity activity;

    FinishClickListener(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        activity.finish();
    }
}

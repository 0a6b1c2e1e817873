/*
 * Sets result code 2000 on the downloading activity, then finishes it, so a caller that started it
 * for a result receives that code.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

class FinishWithResultListener implements DialogInterface.OnClickListener {
    final ACNMapDownloadingActivity activity;

    FinishWithResultListener(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        activity.setResult(2000);
        activity.finish();
    }
}

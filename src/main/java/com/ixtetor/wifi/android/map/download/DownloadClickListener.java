package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

/**
 * Starts the download activity for the list position captured at construction, regardless of which
 * button id is pressed.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;
    private final int position;

    DownloadClickListener(final ACNMapManagerActivity activity2, final int pos) {
        activity = activity2;
        position = pos;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        activity.startDownloadActivity(position);
    }
}

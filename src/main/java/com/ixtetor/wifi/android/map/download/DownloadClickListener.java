package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

/**
 * Starts the download activity for the table type captured at construction, regardless of which
 * button id is pressed.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;
    private final int table;

    DownloadClickListener(final ACNMapManagerActivity activity2, final int table2) {
        activity = activity2;
        table = table2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        activity.startDownloadActivity(table);
    }
}

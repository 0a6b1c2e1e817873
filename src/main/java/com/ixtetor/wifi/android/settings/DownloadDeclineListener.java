/*
 * Declines the hotspot download offer by clearing download_hotspot_one_time, so showMessage will
 * not show the prompt again.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

class DownloadDeclineListener implements DialogInterface.OnClickListener{
    final AccountDialog dialog;

    DownloadDeclineListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which){
        this.dialog.settings.setDownloadHotspotOneTime(false);
    }
}

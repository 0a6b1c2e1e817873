/*
 * Accepts the hotspot database download offer: it clears download_hotspot_one_time so showMessage
 * stops offering it, then starts the map manager activity class from WifiApplication with the
 * dialog's context.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetor.wifi.android.common.WifiApplication;

class DownloadConfirmListener implements DialogInterface.OnClickListener{
    final AccountDialog dialog;

    DownloadConfirmListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which){
        this.dialog.settings.setDownloadHotspotOneTime(false);
        Intent i = new Intent(this.dialog.context, WifiApplication.getInstance().getMapManagerActivityClass());
        this.dialog.context.startActivity(i);
    }
}

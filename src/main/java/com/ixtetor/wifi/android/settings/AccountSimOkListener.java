/*
 * Handles OK when SIM is chosen: it stores only the login method, leaves the saved username,
 * password and domain untouched, and offers the hotspot database download when maps are available.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.util.MapChecker;

class AccountSimOkListener implements DialogInterface.OnClickListener{
    final AccountDialog dialog;

    AccountSimOkListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        if(this.dialog.authMethod==0)
            this.dialog.settings.setLoginMethod(String.valueOf(0));
        else
            this.dialog.settings.setLoginMethod(String.valueOf(1));
        if(MapChecker.isMapsAvailable()){
            this.dialog.showMessage(StringIds.main_download_hotspot_database_alert);
        }
    }
}

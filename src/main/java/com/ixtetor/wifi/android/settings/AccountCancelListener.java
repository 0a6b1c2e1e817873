/*
 * Handles the negative button of AccountDialog: it hides the soft keyboard and, when MapChecker
 * reports maps available, asks the dialog to offer the hotspot database download, which
 * showMessage shows only until that offer has been answered once.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.util.MapChecker;

class AccountCancelListener implements DialogInterface.OnClickListener{
    final AccountDialog dialog;

    AccountCancelListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.dialog.hideKeyboard();
        if(MapChecker.isMapsAvailable()){
            this.dialog.showMessage(StringIds.main_download_hotspot_database_alert);
        }
    }
}

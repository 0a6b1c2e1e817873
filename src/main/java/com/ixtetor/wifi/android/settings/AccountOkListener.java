/*
 * Saves the account when OK is pressed for the username/password method. It records the login
 * method, then stores the password (encrypted by AppPreferences), the username (trimmed there) and
 * the domain value that CodeTable maps from the selected spinner key. It then hides the keyboard
 * and may offer the hotspot database download.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.util.MapChecker;
import com.ixtetor.wifi.android.model.CodeTable;

class AccountOkListener implements DialogInterface.OnClickListener{
    final AccountDialog dialog;

    AccountOkListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The login method is stored as the string "0" or "1", which AppPreferences.getAuthMethod
        // parses back to an int.
        if(this.dialog.authMethod==0)
            this.dialog.settings.setLoginMethod(String.valueOf(0));
        else
            this.dialog.settings.setLoginMethod(String.valueOf(1));
        final String username = this.dialog.usernameEdit.getText().toString();
        final String domainChoice = (String) this.dialog.domainSpinner.getSelectedItem();
        final String passwordTemp = this.dialog.passwordEdit.getText().toString();

        this.dialog.settings.setPassword(passwordTemp);
        this.dialog.settings.setUsername(username);
        this.dialog.settings.setDomain(CodeTable.lookupValue(domainChoice));
        this.dialog.hideKeyboard();
        if(MapChecker.isMapsAvailable()){
            this.dialog.showMessage(StringIds.main_download_hotspot_database_alert);
        }
    }

}

/*
 * Reacts to the auth method spinner in AccountDialog. Position 0 switches to username/password: it
 * sets authMethod to 0, points OK at accountOkListener, shows the credential rows (domain
 * according to IsHideRealmInAccountEditor) and re-checks OK through updateOkButton. Any other
 * position switches to SIM: authMethod becomes 1, OK points at simOkListener, all credential rows
 * are hidden and OK is enabled.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.database.ConfigDatabase;

class AuthMethodSelectedListener implements AdapterView.OnItemSelectedListener{

    final AccountDialog dialog;

    AuthMethodSelectedListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemSelected(AdapterView parent, View view, int position,long id) {
        if (position==0) {
            this.dialog.authMethod=0;
            // Setting the positive button again replaces its click listener, so the next OK press
            // runs the listener for the newly chosen method.
            this.dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.dialog.context.getText(StringIds.common_ok), this.dialog.accountOkListener);
            this.dialog.usernameLayout.setVisibility(View.VISIBLE);
            this.dialog.passwordLayout.setVisibility(View.VISIBLE);
            if ("false".equals(ConfigDatabase.getInstance().getValue("IsHideRealmInAccountEditor"))) {
                this.dialog.domainLayout.setVisibility(View.VISIBLE);
            }else{
                this.dialog.domainLayout.setVisibility(View.GONE);
            }
            this.dialog.updateOkButton();
        }else{
            this.dialog.authMethod=1;
            this.dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.dialog.context.getText(StringIds.common_ok), this.dialog.simOkListener);
            this.dialog.usernameLayout.setVisibility(View.GONE);
            this.dialog.passwordLayout.setVisibility(View.GONE);
            this.dialog.domainLayout.setVisibility(View.GONE);
            this.dialog.okButton.setEnabled(true);
        }

    }

    public void onNothingSelected(AdapterView parent) {
    }
}

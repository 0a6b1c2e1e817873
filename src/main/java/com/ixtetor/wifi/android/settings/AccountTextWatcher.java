/*
 * Links the account dialog's text fields to its OK button. Only afterTextChanged acts, calling
 * back into the dialog once per edit; the other two callbacks stay empty.
 */
package com.ixtetor.wifi.android.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the OK button of the account dialog after each edit of the username or password.
 */
class AccountTextWatcher implements TextWatcher {
    final AccountDialog dialog;

    AccountTextWatcher(AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        this.dialog.updateOkButton();
    }
}

/*
 * Ties the ID field of a UssdInputDialog to its OK button. Only afterTextChanged acts, calling
 * updateOkButtonState once the edit has been applied.
 */
package com.dradavo.wifi.android.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the OK button of the input dialog after each edit of the ID field.
 */
class UssdHkidTextWatcher implements TextWatcher {
	final UssdInputDialog dialog;
	
	UssdHkidTextWatcher(UssdInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.updateOkButtonState();
	}
}

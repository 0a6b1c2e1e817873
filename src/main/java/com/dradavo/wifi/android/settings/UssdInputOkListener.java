package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;

/**
 * Saves the typed ID on the input dialog's preferences, then swaps this dialog for the confirm
 * dialog.
 */
class UssdInputOkListener implements DialogInterface.OnClickListener {
	final UssdInputDialog dialog;
	
	UssdInputOkListener(UssdInputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.hideKeyboard();
		String hkidInput = this.dialog.hkidInput.getText().toString();
		this.dialog.accountInfo.setHkid(hkidInput);
		this.dialog.dismiss();
		
		new UssdConfirmDialog(this.dialog.context).show();
	}
}

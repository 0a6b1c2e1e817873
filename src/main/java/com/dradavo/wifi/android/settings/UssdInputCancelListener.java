/*
 * Closes the input dialog from its negative button, hiding the soft keyboard first while the
 * dialog's window still exists.
 */
package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;

class UssdInputCancelListener implements DialogInterface.OnClickListener {
	final UssdInputDialog dialog;
	
	UssdInputCancelListener(UssdInputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.hideKeyboard();
		this.dialog.dismiss();
	}
}

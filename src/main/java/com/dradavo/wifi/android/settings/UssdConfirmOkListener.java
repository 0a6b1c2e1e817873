/*
 * Handles the OK button of a UssdConfirmDialog by starting a dial intent from the dialog's context
 * with the dialog's stored ussdCode.
 */
package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with the USSD code filled in; the user places the call. The code is encoded so
 * that "#" survives in the tel: URI.
 */
class UssdConfirmOkListener implements DialogInterface.OnClickListener {
	final UssdConfirmDialog dialog;
	
	UssdConfirmOkListener(UssdConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For example, *123# is sent as tel:*123%23.
		Uri uri = Uri.parse("tel:" + Uri.encode(this.dialog.ussdCode));
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		this.dialog.context.startActivity(it);
	}
}

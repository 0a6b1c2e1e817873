/*
 * Opens a UssdInputDialog on the account dialog's context when the forgot-password link is
 * clicked.
 */
package com.dradavo.wifi.android.settings;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
	
	final ForgetPasswordDialog dialog;
	
	ForgetPasswordClickListener(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {  
		new UssdInputDialog(dialog.context).show();
	}

}

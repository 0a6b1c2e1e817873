/*
 * Closes the paid-version warning dialog; the list keeps its old value because the change listener
 * returned false.
 */
package com.dradavo.wifi.android.settings;

import android.content.DialogInterface;

class PaidVersionCancelListener implements DialogInterface.OnClickListener {

	final PaidVersionChangeListener parent;
	
	PaidVersionCancelListener(PaidVersionChangeListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInt, int which) {
		dialogInt.cancel();
	}
	
}

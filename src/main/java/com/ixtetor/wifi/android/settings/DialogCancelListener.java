/*
 * Sets the owner's cancelled flag when a dialog is cancelled.
 */
package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final SettingsActivity owner;

	DialogCancelListener(SettingsActivity sa) {
		owner = sa;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
	}
}

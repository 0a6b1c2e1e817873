package com.ixtetor.wifi.android.settings;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

class RevertCheckClickListener implements android.content.DialogInterface.OnClickListener {
	final SettingsActivity owner;

	RevertCheckClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WifiApplication.getInstance().forgetUse3gChoice();
		// The remembered 3G choice is forgotten first, then the checkbox is reset to match previousUse3g.
		owner.use3gPref.setChecked(owner.previousUse3g);
	}
}

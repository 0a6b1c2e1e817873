/*
 * Keeps the remembered 3G choice in line with a dialog checkbox and mirrors that choice onto the
 * owner's 3G preference whenever the box changes.
 */
package com.ixtetor.wifi.android.settings;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtetor.wifi.android.common.WifiApplication;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity owner;
    private final CheckBox cb;

    CheckedChangeListener(SettingsActivity owner, CheckBox cb) {
    	this.owner = owner;
        this.cb = cb;
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked){
    	// Reads the checkbox itself rather than the isChecked argument, stores it as the
    	// remembered choice, then syncs owner.use3gPref to the same value.
    	WifiApplication.getInstance().setUse3gChoiceRemembered(Boolean.valueOf(cb.isChecked()));
		WifiApplication.getInstance().syncCheckBox(Boolean.valueOf(cb.isChecked()), owner.use3gPref);
    }
}

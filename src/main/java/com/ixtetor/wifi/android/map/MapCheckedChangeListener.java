/*
 * Checkbox listener that stores in the application whether the mobile-data choice should be
 * remembered.
 */
package com.ixtetor.wifi.android.map;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtetor.wifi.android.common.WifiApplication;

class MapCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ACNHotspotListActivity activity;
	private final CheckBox checkBox;

	MapCheckedChangeListener(ACNHotspotListActivity parent, CheckBox checkBox) {
		this.activity = parent;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The state is read from the checkbox given at construction, not from the isChecked
		// argument.
		WifiApplication.getInstance().setUse3gChoiceRemembered(Boolean.valueOf(checkBox.isChecked()));
	}

}

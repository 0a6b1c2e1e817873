/*
 * Stores the captured checkbox's current state in the application singleton as the remembered 3G
 * choice on each change. It reads checkBox, not the callback's isChecked argument; the two agree
 * when this listener is set on that same checkbox.
 */
package com.ixtetor.wifi.android.map.download;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtetor.wifi.android.common.WifiApplication;

class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ACNMapManagerActivity activity;
    private final CheckBox checkBox;

    SettingCheckListener(final ACNMapManagerActivity activity2, final CheckBox checkBox2) {
        activity = activity2;
        checkBox = checkBox2;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        WifiApplication.getInstance().setUse3gChoiceRemembered(Boolean.valueOf(checkBox.isChecked()));
    }
}

/*
 * Writes the checkbox's current state into the remember-me setting each time the box in the charge
 * confirmation dialog is toggled. This happens at once, whether OK or Cancel is pressed
 * afterwards.
 */
package com.ixtetor.wifi.android;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ChargeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;
    private final CheckBox checkBox;

    ChargeCheckChangeListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.settings.setRememberMe(this.checkBox.isChecked());
    }
}

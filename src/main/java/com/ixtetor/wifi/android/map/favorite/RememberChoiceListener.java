/*
 * Stores whether the user wants the 3G choice remembered each time the charge dialog's checkbox is
 * toggled, so the value is saved even if the dialog is later dismissed without a button.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixtetor.wifi.android.common.WifiApplication;

class RememberChoiceListener implements CompoundButton.OnCheckedChangeListener {
    
    private final CheckBox checkBox;
    final ACNFavoriteListActivity activity;

    /**
     * @param rememberMe the checkbox view in which to get the state from
     */
    RememberChoiceListener(ACNFavoriteListActivity acnFavoriteListActivity, CheckBox rememberMe) {
        activity  = acnFavoriteListActivity;
        checkBox = rememberMe;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Reads the stored checkbox rather than the callback arguments; it is the same box this
        // listener was attached to.
        WifiApplication.getInstance().setUse3gChoiceRemembered(Boolean.valueOf(checkBox.isChecked()));
    }

}

/*
 * When the user cancels the mobile-data charge dialog, this handler disables the map, stores the
 * remember-choice checkbox state, and still opens the selected hotspot without the map.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.MapState;

class ChargeDeclineListener implements DialogInterface.OnClickListener {

    private final CheckBox checkBox;
    final ACNFavoriteListActivity activity;

    /**
     * @param rememberMe the checkbox view in which to get the state from
     */
    ChargeDeclineListener(ACNFavoriteListActivity acnFavoriteListActivity, CheckBox rememberMe) {
        activity  = acnFavoriteListActivity;
        checkBox = rememberMe;
    }

    public void onClick(DialogInterface dialog, int which) {
        MapState.getInstance().setEnabled(false);
        // Reads the checkbox when the button is pressed, so it stores the final state even if the
        // box was never toggled.
        WifiApplication.getInstance().setUse3gChoiceRemembered(Boolean.valueOf(checkBox.isChecked()));
        activity.openHotspot(activity.selectedHotspot);
    }

}

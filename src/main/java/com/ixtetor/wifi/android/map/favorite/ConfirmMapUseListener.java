/*
 * Handles the OK button of the map-use dialog: it enables the map, marks 3G use as accepted
 * app-wide, and then opens the selected hotspot.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.MapState;

class ConfirmMapUseListener implements DialogInterface.OnClickListener {
    
    final ACNFavoriteListActivity activity;

    ConfirmMapUseListener(ACNFavoriteListActivity acnFavoriteListActivity) {
        activity  = acnFavoriteListActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        MapState.getInstance().setEnabled(true);
        WifiApplication.getInstance().setUse3gAccepted(true);
        activity.openHotspot(activity.selectedHotspot);
    }

}

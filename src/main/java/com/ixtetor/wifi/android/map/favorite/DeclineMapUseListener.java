/*
 * Handles the Cancel button of the map-use dialog: it turns the map off but still opens the
 * selected hotspot's detail screen.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.map.MapState;

class DeclineMapUseListener implements DialogInterface.OnClickListener {
    
    final ACNFavoriteListActivity activity;

    DeclineMapUseListener(ACNFavoriteListActivity acnFavoriteListActivity) {
        activity  = acnFavoriteListActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        MapState.getInstance().setEnabled(false);
        activity.openHotspot(activity.selectedHotspot);
    }

}

/*
 * Handles OK on the charge dialog. If the config flag asks for a second confirmation, it shows the
 * map-use dialog. Otherwise it enables the map, accepts 3G use, and opens the hotspot, which is
 * what that dialog's OK does.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.MapState;
import com.ixtetor.wifi.database.ConfigDatabase;

class DoubleConfirmListener implements DialogInterface.OnClickListener {

    final ACNFavoriteListActivity activity;

    DoubleConfirmListener(ACNFavoriteListActivity acnFavoriteListActivity) {
        activity  = acnFavoriteListActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The flag is matched case-insensitively against "true", so "TRUE" also turns on the
        // second dialog, and any other value skips it.
        if(ConfigDatabase.getInstance().getValue("MapDoubleConfirm").equalsIgnoreCase("true")) {
            activity.buildMessageDialog(StringIds.map_use_3g_confirm).show();
        } else {
            MapState.getInstance().setEnabled(true);
            WifiApplication.getInstance().setUse3gAccepted(true);
            activity.openHotspot(activity.selectedHotspot);
        }
    }

}

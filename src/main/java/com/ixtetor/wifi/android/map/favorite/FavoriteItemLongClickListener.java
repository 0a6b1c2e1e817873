/*
 * A long press on a favorite row looks up that hotspot by position and shows a confirmation dialog
 * whose OK button removes it.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.data.MapPlace;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final  ACNFavoriteListActivity activity;

    FavoriteItemLongClickListener(ACNFavoriteListActivity acnFavoriteListActivity) {
        activity  = acnFavoriteListActivity;
    }

    public boolean onItemLongClick(AdapterView arg0, View arg1, int position, long arg3) {
        MapPlace hotspot = (MapPlace) activity.hotspots.get(position);
        String confirmMsg = activity.getString(StringIds.map_fav_delete_confirm);
        activity.buildConfirmDialog(confirmMsg, hotspot).show();
        // Returning true consumes the long press, so the ListView does not also treat it as a
        // normal item click and open the hotspot.
        return true;
    }
}

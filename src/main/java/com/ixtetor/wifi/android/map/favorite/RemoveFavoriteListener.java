/*
 * Handles OK on the remove-favorite dialog. It asks FavoriteManager to remove the chosen hotspot
 * and shows a toast for success or failure. On success it reloads the favorites and resets the
 * adapter.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.data.MapPlace;

class RemoveFavoriteListener implements DialogInterface.OnClickListener {
    
    private final MapPlace hotspot;
    final ACNFavoriteListActivity activity;

    /**
     * @param hotspot The hotspot to be removed from the favorites list
     */
    RemoveFavoriteListener(ACNFavoriteListActivity acnFavoriteListActivity, MapPlace hotspot) {
        activity  = acnFavoriteListActivity;
        this.hotspot = hotspot;
    }

    public void onClick(DialogInterface dialog, int which) {

        //Removing the favorite
        boolean removed = FavoriteManager.getInstance().removeFavorite(hotspot);
        if(removed) {
            Toast.makeText(activity, activity.getString(StringIds.map_fav_remove_success), 
                    Toast.LENGTH_SHORT).show();
            // A new adapter is built from the reloaded list so that hotspots and the displayed
            // rows stay aligned by position for later clicks; on failure both are left unchanged.
            activity.hotspots = FavoriteManager.getInstance().getFavorites();
            activity.adapter = activity.createAdapter(activity.hotspots);
            activity.listView.setAdapter(activity.adapter);
        } else {
            Toast.makeText(activity, activity.getString(StringIds.map_fav_remove_failed), 
                    Toast.LENGTH_SHORT).show();
        }
    }

}

package com.ixtetor.wifi.android.map.favorite;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	final  ACNFavoriteListActivity activity;

	FavoriteItemClickListener(ACNFavoriteListActivity acnFavoriteListActivity) {
		activity  = acnFavoriteListActivity;
	}

	/**
	 * The charge dialog appears only on a mobile connection with the preference set and 3G use
	 * off. With no network, on mobile without the preference, or on any other network type, the
	 * hotspot opens directly.
	 */
	public void onItemClick(AdapterView l, View v, int position, long id) {
		activity.selectedHotspot = (MapPlace) activity.hotspots.get(position);
		// Refreshed on each click because the network can change while the screen is open.
		activity.activeNetwork = activity.connectivityManager.getActiveNetworkInfo();

		if(activity.activeNetwork != null) {
			if(activity.activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				if(WifiApplication.getInstance().isUse3gConfirmNeeded()) {
					if(!activity.settings.isUse3g()) {
						activity.buildChargeDialog(StringIds.map_use_3g_notice).show();
					} else {
						activity.openHotspot(activity.selectedHotspot);
					}
				} else {
					activity.openHotspot(activity.selectedHotspot);
				}
			}  else {
				activity.openHotspot(activity.selectedHotspot);
			}
		} else {
			activity.openHotspot(activity.selectedHotspot);
		}
	}

}

/*
 * List click handler that records the tapped hotspot on the activity and opens its details. It
 * first shows a mobile-data charge notice when the active network is mobile, a confirmation is
 * still needed and the settings don't allow mobile data.
 */
package com.ixtetor.wifi.android.map;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;

class HotspotItemClickListener implements AdapterView.OnItemClickListener {
	final ACNHotspotListActivity activity;

	HotspotItemClickListener(ACNHotspotListActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, final View view, int position, long id) {
		// Clicks at positions at or past the hotspot count are ignored, so no selection changes
		// and nothing opens.
		if (position < activity.hotspots.size()) {
			// selectedHotspot must be set before any dialog appears, because the dialog listeners
			// read it later to open the details.
			activity.selectedHotspot = (MapPlace) activity.hotspots.get(position);

			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, the value is null, and the else branch opens the details
			// directly.
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null)
			{
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					// The charge notice appears only when a confirmation is needed and mobile data is
					// not allowed. Other network types open details straight away.
					if (WifiApplication.getInstance().isUse3gConfirmNeeded()) {
						if (!activity.settings.isUse3g()) {
							activity.createDetailChargeDialog(StringIds.map_use_3g_notice).show();
						}
						else {
							activity.gotoWifiDetail(activity.selectedHotspot);
						}
					}
					else {
						activity.gotoWifiDetail(activity.selectedHotspot);
					}
				}
				else
				{
					activity.gotoWifiDetail(activity.selectedHotspot);
				}
			}
			else {
				activity.gotoWifiDetail(activity.selectedHotspot);
			}
		}
	}

}

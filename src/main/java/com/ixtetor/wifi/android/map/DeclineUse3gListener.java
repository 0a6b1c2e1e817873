/*
 * Dialog click handler for declining mobile data: it clears the stored choice and turns the map
 * off, yet still opens the selected hotspot's details.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

class DeclineUse3gListener implements DialogInterface.OnClickListener {
	final ACNHotspotListActivity activity;

	DeclineUse3gListener(ACNHotspotListActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WifiApplication.getInstance().forgetUse3gChoice();
		MapState.getInstance().setEnabled(false);
		activity.gotoWifiDetail(activity.selectedHotspot);
	}
}

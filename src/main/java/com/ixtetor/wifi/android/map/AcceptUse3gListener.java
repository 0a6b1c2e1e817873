/*
 * Dialog click handler for accepting mobile data use: it turns the map on, records the acceptance
 * in the application, then opens the details of the hotspot selected in the list activity.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

class AcceptUse3gListener implements DialogInterface.OnClickListener {
	final ACNHotspotListActivity activity;

	AcceptUse3gListener(ACNHotspotListActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MapState.getInstance().setEnabled(true);
		WifiApplication.getInstance().setUse3gAccepted(true);
		activity.gotoWifiDetail(activity.selectedHotspot);
	}
}

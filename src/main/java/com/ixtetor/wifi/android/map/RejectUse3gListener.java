/*
 * Dialog click handler that turns the map off and opens the selected hotspot's details. Unlike
 * DeclineUse3gListener, it leaves the stored mobile-data choice untouched.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

class RejectUse3gListener implements DialogInterface.OnClickListener {
	final ACNHotspotListActivity activity;

	RejectUse3gListener(ACNHotspotListActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MapState.getInstance().setEnabled(false);
		activity.gotoWifiDetail(activity.selectedHotspot);
	}
}

/*
 * Forwards each click on a network list row to the owning activity, which opens the detail screen
 * for that row's view.
 */
package com.ixtetor.wifi.android.settings;

import android.view.View;

import com.ixtetor.ui.widget.ViewClickListener;

class NetworkListClickListener implements ViewClickListener {
	final ACNQuerySupportNetworksListActivity activity;

	NetworkListClickListener(ACNQuerySupportNetworksListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		activity.startDetailActivity(v);
	}
}

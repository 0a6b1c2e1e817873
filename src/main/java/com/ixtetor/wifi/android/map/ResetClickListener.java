package com.ixtetor.wifi.android.map;

import android.view.View;

/**
 * Shows location settings, clears the search view, and restarts location search.
 */
class ResetClickListener implements View.OnClickListener {
	final ACNHotspotListActivity activity;

	ResetClickListener(ACNHotspotListActivity parent) {
	    activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.showLocationSettingsDialog();
		activity.resetSearchView();
		activity.startLocationSearch();
	}

}

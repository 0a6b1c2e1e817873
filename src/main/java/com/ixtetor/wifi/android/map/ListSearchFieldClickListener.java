/*
 * Search-field handler of the list screen; each click makes the three owner calls in this fixed
 * order, so initData always runs after the mode switch and the state restore.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

/**
 * Enters search mode, restores the last search and loads the downloaded countries.
 */
class ListSearchFieldClickListener implements View.OnClickListener {
	final ACNHotspotListActivity activity;

	ListSearchFieldClickListener(ACNHotspotListActivity parent) {
	    activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.enterSearchMode();
		activity.restoreState();
		activity.initData();
	}

}

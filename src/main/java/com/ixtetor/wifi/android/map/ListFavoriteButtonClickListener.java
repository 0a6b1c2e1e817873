/*
 * List-screen counterpart of the map's favorites listener, calling the same two owner methods in
 * the same order on each click.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

/**
 * Clears current results, then opens the favorites.
 */
class ListFavoriteButtonClickListener implements View.OnClickListener {
	final ACNHotspotListActivity activity;

	ListFavoriteButtonClickListener(ACNHotspotListActivity parent) {
		 activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.resetResults();
		activity.openFavorites();
	}
}

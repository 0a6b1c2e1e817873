/*
 * Map-button handler of the list screen: each click resets the activity's results and only then
 * calls checkNetworkAndLoad, so the reset always comes before the load.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

/**
 * Clears current results, then checks the network and loads again.
 */
class MapButtonClickListener implements View.OnClickListener {
    final ACNHotspotListActivity activity;

    MapButtonClickListener(ACNHotspotListActivity parent) {
      activity = parent;
    }

    @Override
    public void onClick(View v) {
      activity.resetResults();
      activity.checkNetworkAndLoad();
    }
  }

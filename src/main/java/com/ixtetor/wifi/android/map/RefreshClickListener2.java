package com.ixtetor.wifi.android.map;

import android.view.View;

/**
 * Clears current results, then checks the network and loads again.
 */
class RefreshClickListener2 implements View.OnClickListener {
    final ACNHotspotListActivity activity;

    RefreshClickListener2(ACNHotspotListActivity parent) {
      activity = parent;
    }

    @Override
    public void onClick(View v) {
      activity.resetResults();
      activity.checkNetworkAndLoad();
    }
  }

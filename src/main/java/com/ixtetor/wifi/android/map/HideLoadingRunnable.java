/*
 * Hides both the more text and the loading layout of the hotspot list activity; it touches views,
 * so it belongs on the UI thread.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final ACNHotspotListActivity activity;

    HideLoadingRunnable(ACNHotspotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreText.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
    }

}

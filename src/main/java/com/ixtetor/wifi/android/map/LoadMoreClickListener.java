/*
 * Load-more handler of the hotspot list: hides the more text, shows the loading layout, then
 * starts a fetch thread that is given this listener.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class LoadMoreClickListener implements android.view.View.OnClickListener {

    final ACNHotspotListActivity activity;

    /**
     * The click touches activity.moreText and activity.loadingLayout directly, so both views must
     * be set before the row can be clicked.
     */
    LoadMoreClickListener(ACNHotspotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreText.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // The fetch runs on a new thread so the UI thread does not wait on it. The loading
        // indicator is shown first.
        new Thread(new FetchHotspotsRunnable(this)).start();
    }

}

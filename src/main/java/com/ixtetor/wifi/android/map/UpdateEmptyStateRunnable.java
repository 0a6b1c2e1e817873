/*
 * Sets the footer once loading ends: the more text is shown only while the list manager reports
 * more results, and the loading layout is always hidden.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class UpdateEmptyStateRunnable implements Runnable {

    final ACNHotspotListActivity activity;

    UpdateEmptyStateRunnable(ACNHotspotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (HotspotListManager.getInstance().hasMore()) {
            activity.moreText.setVisibility(View.VISIBLE);
        } else {
            activity.moreText.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

}

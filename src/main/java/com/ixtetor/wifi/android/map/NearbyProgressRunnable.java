/*
 * Runs on the UI thread before a nearby search. It replaces any locating dialog still showing with
 * a non-cancelable nearby-search progress dialog, stored in nearbyProgressDialog, which
 * NearbyResultRunnable later dismisses.
 */
package com.ixtetor.wifi.android.map;

import android.app.ProgressDialog;

import com.ixtetor.wifi.android.StringIds;

class NearbyProgressRunnable implements Runnable {
    final BaseMapActivity owner;

    NearbyProgressRunnable(BaseMapActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
            this.owner.progressDialog = null;
        }
        this.owner.nearbyProgressDialog = ProgressDialog.show(this.owner, null, this.owner.getString(StringIds.map_search_nearby), true, false, null);
    }
}

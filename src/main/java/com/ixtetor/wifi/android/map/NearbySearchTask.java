/*
 * Background runnable that looks up hotspots near a point through HotspotListManager. It posts the
 * resulting list back to the owner's UI thread as a NearbyResultRunnable.
 */
package com.ixtetor.wifi.android.map;

import com.google.android.maps.GeoPoint;

import java.util.List;

class NearbySearchTask implements Runnable {
    final BaseMapActivity owner;

    private final GeoPoint location;

    NearbySearchTask(BaseMapActivity owner, GeoPoint location) {
        super();
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        List list = HotspotListManager.getInstance().searchNearby(this.location);
        this.owner.runOnUiThread(new NearbyResultRunnable(this, list));
    }
}

/*
 * Feeds location updates into LocationHelper. The helper's isBetterLocation decides which fix to
 * keep, and this listener writes the chosen fix straight into the helper's lastLocation field.
 */
package com.ixtetor.wifi.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the helper's last location, replacing it only with a better fix.
 */
class LocationUpdateListener implements LocationListener {
    final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (helper.isBetterLocation(location, helper.lastLocation)) {
            helper.lastLocation = location;
        }
    }

    /**
     * The status and provider callbacks are empty, so enabling or disabling a provider changes
     * nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

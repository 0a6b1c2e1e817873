/*
 * Receives location fixes for the map activity. On a fix it closes the locating dialog, stores the
 * location in the activity and in the application's location holder, starts a nearby search, stops
 * further updates and passes the point to the subclass.
 */
package com.ixtetor.wifi.android.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ixtetor.wifi.android.common.WifiApplication;

import com.google.android.maps.GeoPoint;

class MapLocationListener implements LocationListener {
    final BaseMapActivity activity;

    MapLocationListener(BaseMapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (this.activity.progressDialog != null && 
            this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        this.activity.lastLocation = location;
        ((WifiApplication)this.activity.getApplication()).getLocationHolder().setLocation(this.activity.lastLocation);
        // GeoPoint takes microdegrees. For example, 52.5200066 × 1,000,000 = 52520006.6, and the
        // int cast truncates toward zero to 52520006.
        GeoPoint geoPoint = new GeoPoint((int)(this.activity.lastLocation.getLatitude() * 1000000), (int)(this.activity.lastLocation.getLongitude() * 1000000));
        this.activity.searchNearby(geoPoint);
        // Removing the shared listener stops both GPS and network updates, so later fixes are not
        // delivered.
        this.activity.locationManager.removeUpdates(this.activity.locationListener);
        this.activity.onLocationFound(geoPoint);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

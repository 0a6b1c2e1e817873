package com.ixtetor.wifi.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.util.Date;

/**
 * My-location overlay that records the time of the last fix and the
 * status of the GPS and network providers.
 */
public class LocationOverlay extends MyLocationOverlay {
  
  /** The log tag. */
  private static final String TAG = LocationOverlay.class.getSimpleName();
  
  /** The stale threshold seconds. */
  private static int staleThresholdSeconds = 30;
  
  /** The last fix time. */
  private Date lastFixTime = new Date(0);

  /** The gps status. */
  private int gpsStatus = 0;
  
  /** The network status. */
  private int networkStatus = 0;

  /**
   * Instantiates a new location overlay.
   *
   * @param context the context
   * @param mapView the map view
   */
  public LocationOverlay(Context context, MapView mapView) {
    super(context, mapView);
  }

  /**
   * Checks if is stale.
   *
   * @return true, if is stale
   */
  public boolean isStale() {
    // Whole seconds since the last fix, truncated; stale only above 30. For example 30.9 s gives
    // 30 and is not stale, 31 s is. With no fix yet, lastFixTime is the epoch, so the result is
    // stale.
    long currentTime = new Date().getTime();
    long currentSvcTime = lastFixTime.getTime();
    return ((currentTime - currentSvcTime) / 1000) > staleThresholdSeconds;
  }

  /* (non-Javadoc)
   * @see com.google.android.maps.MyLocationOverlay#onLocationChanged(android.location.Location)
   */
  @Override
  public synchronized void onLocationChanged(Location location) {
    // The base overlay handles the fix first; the time is then taken from the device clock, not
    // from the location's own timestamp.
    super.onLocationChanged(location);
    lastFixTime = new Date();
  }

  /* (non-Javadoc)
   * @see com.google.android.maps.MyLocationOverlay#onProviderDisabled(java.lang.String)
   */
  @Override
  public void onProviderDisabled(String provider) {
    super.onProviderDisabled(provider);
  }

  /* (non-Javadoc)
   * @see com.google.android.maps.MyLocationOverlay#onProviderEnabled(java.lang.String)
   */
  @Override
  public void onProviderEnabled(String provider) {
    super.onProviderEnabled(provider);
  }

  /* (non-Javadoc)
   * @see com.google.android.maps.MyLocationOverlay#onStatusChanged(java.lang.String, int, android.os.Bundle)
   */
  @Override
  public void onStatusChanged(String provider, int status,
      Bundle extras) {
    super.onStatusChanged(provider, status, extras);
    // Provider names match ignoring case; statuses from any other provider are dropped.
    if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
      gpsStatus = status;
    } else if (provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
      networkStatus = status;
    }
  }

  /* (non-Javadoc)
   * @see com.google.android.maps.MyLocationOverlay#runOnFirstFix(java.lang.Runnable)
   */
  @Override
  public synchronized boolean runOnFirstFix(Runnable runnable) {
    return super.runOnFirstFix(runnable);
  }
}

/* Stand-in for the Google Maps API v1 MyLocationOverlay (the real library can't be had): listens to the GPS and network location providers, keeps the last fix, runs the tasks waiting for the first fix and draws the fix as a dot; there is no compass. */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private static final long MIN_TIME_MS = 5000;
	private static final float MIN_DISTANCE_M = 0;
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final MapView mapView;
	private final LocationManager locationManager;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		dotPaint.setColor(0xFF3070E0);
	}

	public synchronized void onLocationChanged(Location location) {
		setFix(location);
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Runs the task now on its own thread when there is a fix, and returns true. Otherwise the task
	 * waits for the first fix and this returns false.
	 */
	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			new Thread(runnable).start();
			return true;
		}
		firstFixTasks.add(runnable);
		return false;
	}

	/**
	 * There is no compass here.
	 */
	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	/**
	 * Asks every enabled provider (GPS, network) for updates. The newest last known location of
	 * those providers becomes the fix when there is none yet; it does not pass through
	 * onLocationChanged. Returns whether any provider was enabled.
	 */
	public synchronized boolean enableMyLocation() {
		if (locationManager == null) {
			return false;
		}
		boolean any = false;
		Location newest = null;
		for (String provider : PROVIDERS) {
			try {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
				any = true;
				Location known = locationManager.getLastKnownLocation(provider);
				if (known != null && (newest == null || known.getTime() > newest.getTime())) {
					newest = known;
				}
			} catch (SecurityException e) {
				// no permission for this provider
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
		}
		if (lastFix == null && newest != null) {
			setFix(newest);
		}
		return any;
	}

	public synchronized void disableMyLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	/**
	 * The real class also offers getMyLocation as a GeoPoint and isMyLocationEnabled; neither
	 * exists here, so callers read the Location from getLastFix.
	 */
	public synchronized Location getLastFix() {
		return lastFix;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = getLastFix();
		if (shadow || fix == null) {
			return;
		}
		Point position = new Point();
		mapView.toPixels(new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6)), position);
		// The real overlay also draws a circle for the fix's accuracy; here a fixed 8-pixel dot is
		// drawn whatever the accuracy.
		canvas.drawCircle(position.x, position.y, 8, dotPaint);
	}

	private void setFix(Location location) {
		lastFix = location;
		if (location != null) {
			for (Runnable task : firstFixTasks) {
				new Thread(task).start();
			}
			firstFixTasks.clear();
		}
		mapView.postInvalidate();
	}
}

package com.ixtetor.wifi.android.map;

import android.app.ProgressDialog;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;

class ShowLocationRunnable implements Runnable {
	
	/** The owner. */
	final ACNMapActivity owner;
	
	/** The progress dialog. */
	private final ProgressDialog progressDialog;
	
	/** The location. */
	private final Location location;

	/**
	 * Instantiates a new show location runnable.
	 *
	 * @param owner the owner
	 * @param progressDialog the progress dialog
	 * @param location the location
	 */
	ShowLocationRunnable(ACNMapActivity owner,
	    ProgressDialog progressDialog, Location location) {
	  this.owner = owner;
		this.progressDialog = progressDialog;
		this.location = location;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Dismisses the progress dialog before touching the map, then centres on the fix and
		// searches nearby.
		progressDialog.dismiss();
		  GeoPoint geoPoint = owner.toGeoPoint(location);
	    MapController mapController = owner.mapView.getController();
	    // Both calls target the same point, so the nearby search below runs on the location shown.
	    mapController.animateTo(geoPoint);
	    mapController.setCenter(geoPoint);
	    owner.searchNearby(geoPoint);
	}
}

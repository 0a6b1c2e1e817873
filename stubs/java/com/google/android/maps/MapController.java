/* Stand-in for the Google Maps API v1 MapController (the real library can't be had): moves the centre and sets the zoom of its MapView, without animation. */
package com.google.android.maps;

/**
 * Unlike the real MapController there is no setZoom, zoomIn or zoomOut; zoomToSpan is the only way
 * to change the zoom here.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * There is no animation here: the map jumps to the point.
	 */
	public void animateTo(GeoPoint point) {
		mapView.moveCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveCenter(point);
	}

	/**
	 * Picks the closest zoom level at which both spans (in microdegrees) fit on the view. Before
	 * the view has a size the spans are kept and applied once it is laid out.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(latSpanE6, lonSpanE6);
	}
}

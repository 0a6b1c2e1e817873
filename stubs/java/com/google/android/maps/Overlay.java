/* Stand-in for the Google Maps API v1 Overlay (the real library can't be had): a layer of a MapView that can draw itself and take taps, touches and trackball moves; by default it draws nothing and takes nothing. */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The real Overlay also has onKeyDown, onKeyUp and a timed draw; none of them exist here.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Returns true when the tap was used, so overlays below this one don't see it.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}

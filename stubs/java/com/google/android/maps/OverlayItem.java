/* Stand-in for the Google Maps API v1 OverlayItem (the real library can't be had): one marked point of an ItemizedOverlay, with a title and a snippet. */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	protected final GeoPoint point;
	protected final String title;
	protected final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/**
	 * Null means the overlay's default marker is drawn. The state is unused here.
	 */
	public Drawable getMarker(int stateBitset) {
		// The real class has setMarker, getTitle and getSnippet; without them the marker here is
		// always null, and title and snippet have no getters.
		return null;
	}
}

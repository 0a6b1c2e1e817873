/* Stand-in for the Google Maps API v1 MapActivity (the real library can't be had): a plain Activity that every map screen extends and that must say whether it shows a route. */
package com.google.android.maps;

import android.app.Activity;

/**
 * Unlike the real MapActivity, no map service or tile loading runs behind it.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}

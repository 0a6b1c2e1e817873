/*
 * Reports whether the Google Maps MapView class can be loaded by this class's loader, logging the
 * outcome.
 */
package com.ixtetor.wifi.android.util;

import com.ixtetor.wifi.util.Logger;

/**
 * a helper class for Google map, check whether has
 * GoogleMap component version available
 */
public class MapChecker {
	private static final String TAG = MapChecker.class.getSimpleName();

	public static boolean isMapsAvailable()
	{
		//Class for googlemap
		final String MAPVIEW_CLASS_NAME = "com.google.android.maps.MapView";
		boolean hasGoogleMapView = false;
		try
		{
			if (MapChecker.class.getClassLoader().loadClass(MAPVIEW_CLASS_NAME) != null)
			{
				Logger.logDebug(TAG, "Find " + MAPVIEW_CLASS_NAME);
				hasGoogleMapView = true;
			}
			else
			{
				Logger.logDebug(TAG, "Can't load " + MAPVIEW_CLASS_NAME + ", can not use map");
			}
		}
		catch (java.lang.ClassNotFoundException e)
		{
			// A ClassNotFoundException means the maps library is absent, so the result stays
			// false.
			Logger.logDebug(TAG, "Can't load " + MAPVIEW_CLASS_NAME + ", can not use map");
		}
		return hasGoogleMapView;

	}
}

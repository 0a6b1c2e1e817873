/*
 * Plain state with getters and setters and no other logic: the location is null and both flags are
 * false until a setter runs.
 */
package com.ixtetor.wifi.android.map;

import android.location.Location;

/**
 * The last location fix the map screens found, kept by the application so the map and the list
 * screens can start from it, and whether each screen has already made its first search.
 */
public class LocationHolder {
    private Location lastLocation;
    private boolean initialized;
    private boolean mapInitialized;

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Reads the same field as getLastLocation; there is no separate cache, so the two always
     * return the same object.
     */
    public Location getCachedLocation() {
        return lastLocation;
    }

    public void setLocation(Location location) {
        lastLocation = location;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Kept apart from initialized, so the two screens' first searches are tracked separately.
     */
    public boolean isMapInitialized() {
        return mapInitialized;
    }

    public void setMapInitialized(boolean mapInitialized) {
        this.mapInitialized = mapInitialized;
    }
}

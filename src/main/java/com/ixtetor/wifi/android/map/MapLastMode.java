/*
 * Three modes, unknown, list and map; HotspotListManager starts at unknown.
 */
package com.ixtetor.wifi.android.map;

public enum MapLastMode {
	MAP_LAST_MODE_UNKNOWN,
	MAP_LAST_MODE_LIST,
	MAP_LAST_MODE_GOOGLE_MAP;

}

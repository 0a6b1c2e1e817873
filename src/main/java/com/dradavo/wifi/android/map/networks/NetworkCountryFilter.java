/*
 * Filters the hotspot lists held by MapRepository in place. Both fill methods run one loop over
 * availableMaps or displayedMaps: it fills each record's names and, when the stored paid version
 * is prepaid, removes every record whose name is not Hong Kong. getInstance lazily creates one
 * shared instance.
 */
package com.dradavo.wifi.android.map.networks;

import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.android.map.download.MapRepository;
import com.dradavo.wifi.android.settings.AppPreferences;

import java.util.Iterator;
import java.util.List;

public class NetworkCountryFilter extends MapRepository {

	static NetworkCountryFilter instance;
	AppPreferences preferences = new AppPreferences();
	public static NetworkCountryFilter getInstance() {
		if (instance == null) {
			synchronized (NetworkCountryFilter.class) {
				if (instance == null) {
					instance = new NetworkCountryFilter();
				}
			}
		}
		return instance;
	}

	@Override
	public void fillAll() {
		filterNetworks(availableMaps);
	}
	
	@Override
	public void fillDisplayed() {
		filterNetworks(displayedMaps);
	}
	
	private void filterNetworks(List networks) {
		for (Iterator i = networks.iterator(); i.hasNext();) {
			HotspotRecord hotspot = (HotspotRecord) i.next();			
			// Names are filled before the check, because the check reads getName.
			fillNames(hotspot);
			// The prepaid version only keeps hotspots in Hong Kong
			if ("prepaid".equals(preferences.getPaidVersion().name().toLowerCase())) {
					if (!hotspot.getName().equalsIgnoreCase("Hong Kong")) {
						// Removing through the iterator rather than the list keeps the loop's
						// iteration valid.
						i.remove();
					}
			} 
		}
	}
}

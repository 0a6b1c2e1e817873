/*
 * Background form search. It asks HotspotListManager for a hotspot count and a result list using
 * the same criteria. When the first result has a location, it stores that location in the manager.
 * It then posts both values to the UI thread as a SearchResultUpdater.
 */
package com.ixtetor.wifi.android.map;

import com.ixtetor.wifi.android.map.data.CategoryItem;
import com.ixtetor.wifi.android.map.data.MapPlace;

import java.util.List;

class SearchTask implements Runnable {
    final BaseMapActivity owner;
    private final String hotspotName;
    private final String locationAddress;
    private final String country;
    private final String city;
    private final CategoryItem locationType;

    SearchTask(BaseMapActivity owner, String hotspotName, String locationAddress, String country, String city, CategoryItem locationType) {
        super();
        this.owner = owner;
        this.hotspotName = hotspotName;
        this.locationAddress = locationAddress;
        this.country = country;
        this.city = city;
        this.locationType = locationType;
    }

    @Override
    public void run() {
        int count = HotspotListManager.getInstance().countHotspots(this.hotspotName, this.locationAddress, this.country, this.city, this.locationType);
        List hotspots = HotspotListManager.getInstance().startSearch(this.hotspotName, this.locationAddress, this.country, this.city, this.locationType);
        // Only the first hotspot's location is stored, and only when it is not null.
        if (hotspots != null && hotspots.size() > 0) {
            MapPlace hotspot = (MapPlace)hotspots.get(0);
            if (hotspot.getLocation() != null) {
                HotspotListManager.getInstance().setLocation(hotspot.getLocation());
            }
        }
        this.owner.runOnUiThread(new SearchResultUpdater(this, count, hotspots));
        // Clearing the flag lets startSearch accept a new search. If either manager call throws,
        // this line is not reached and searching stays true.
        this.owner.searching = false;
    }
}

/*
 * Runs on the UI thread after a page is fetched, showing the full stored result list and scrolling
 * to the first row of the page just received.
 */
package com.ixtetor.wifi.android.map;

import com.ixtetor.wifi.android.map.data.MapPlace;

import java.util.List;

class ShowHotspotsRunnable implements Runnable {

    private final List<MapPlace> hotspots;
    final FetchHotspotsRunnable owner;

    ShowHotspotsRunnable(FetchHotspotsRunnable owner, List<MapPlace> hotspots) {
        this.owner = owner;
        this.hotspots = hotspots;
    }

    @Override
    public void run() {
        List<MapPlace> list = HotspotListManager.getInstance().getResults();
        owner.owner.activity.showRecords(list, false);
        // Selects row list.size() - hotspots.size(); with 30 stored results and 10 just fetched
        // that is row 20, the first of the last 10.
        owner.owner.activity.listView
        .setSelection(list.size() - hotspots.size());
    }

}

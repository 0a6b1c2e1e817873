package com.ixtetor.wifi.android.map;

import android.os.Looper;

import com.ixtetor.wifi.android.map.data.MapPlace;

import java.util.List;

class FetchHotspotsRunnable implements Runnable {

    final LoadMoreClickListener owner;

    FetchHotspotsRunnable(LoadMoreClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A Handler can only be created on a thread that has a Looper, so this thread prepares
        // one.
        Looper.prepare();
        List<MapPlace> hotspots = owner.activity.getHotspots();
        // Only posts the display. refreshUi may run before the posted runnable has run. Without
        // storage there is no page (the storage notice is already posted), so the list stays.
        if (hotspots != null)
            owner.activity.runOnUiThread(new ShowHotspotsRunnable(this, hotspots));
        owner.activity.refreshUi();
    }

}

/*
 * Compares WifiConfiguration entries by their priority field alone, returning 0 for ties; sorting
 * with it puts priority 2 before 5.
 */
package com.ixtetor.wifi.device;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

/**
 * Orders configured networks by ascending priority.
 */
class PriorityComparator implements Comparator<WifiConfiguration> {
    final WifiHelper helper;

    PriorityComparator(WifiHelper helper) {
        this.helper = helper;
    }

    @Override
    public int compare(WifiConfiguration a, WifiConfiguration b) {
        // Explicit comparisons avoid the int overflow that subtracting the two priorities could
        // hit at extreme values.
        return a.priority < b.priority ? -1 : (a.priority > b.priority ? 1 : 0);
    }
}

/*
 * Orders HotspotRecord objects by name using case-sensitive String order, with null names first
 * and two nulls equal. compare casts both arguments, so any other type throws ClassCastException.
 */
package com.ixtetor.wifi.android.map.data;

import java.util.Comparator;

public class HotspotNameComparator implements Comparator {
	public int compareName(HotspotRecord h1, HotspotRecord h2) {
		if (h1.getName() != null && h2.getName() != null) {
			return h1.getName().compareTo(h2.getName());
		} else if (h1.getName() == null && h2.getName() != null) {
			return -1;
		} else if (h1.getName() != null && h2.getName() == null) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareName((HotspotRecord) arg0, (HotspotRecord) arg1);
	}
}

/*
 * Decides on start whether to show the hotspot list or go through the network check, then steps
 * aside. onCreate reads the "DefaultMapView" setting: "list" opens the list activity for a result,
 * anything else calls checkNetworkAndConnect. The map callbacks are empty, and the activity
 * finishes as soon as any started activity returns. Each resume sets MapState enabled according to
 * whether 3G use was accepted.
 */
package com.ixtetor.wifi.android.map;

import android.content.Intent;
import android.os.Bundle;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.database.ConfigDatabase;

import com.google.android.maps.GeoPoint;

import java.util.List;

public class ACNMapTransitionActivity extends BaseMapActivity {
	protected static final String TAG = ACNMapTransitionActivity.class.getSimpleName();

	protected void openHotspotList() {
		Intent intent = new Intent(this, WifiApplication.getInstance().getHotspotListActivityClass());
		// Request code 0 is not one of the two skipped codes, so the list's result reaches the
		// superclass before this activity finishes.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onLocationFound(GeoPoint point) {
	}

	@Override
	public void showRecords(List<MapPlace> newList, boolean panToFirst) {
	}

	@Override
	protected void resetResults() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 97323:
		case 13432:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}

		// Runs for every request code, so returning from the list also closes this activity.
		finish();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringIds.title_hotspot_map);
		// check the configuration for default map view / list view
		ConfigDatabase database = ConfigDatabase.getInstance();
		String defaultMapView = database.getValue("DefaultMapView");
		// The comparison ignores case, so "LIST" also opens the list, while any other value, such
		// as "map", takes the network path.
		if (defaultMapView.equalsIgnoreCase("list")) {
			openHotspotList();
		} else {
			checkNetworkAndConnect();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		boolean active = WifiApplication.getInstance().isUse3gAccepted();
		MapState.getInstance().setEnabled(active);
	}
}

/*
 * Shows the cities of one country as a letter-indexed, fast-scrolling list and returns the tapped
 * one. onCreate reads "request_country" and "request_city" from the launching intent, loadCities
 * fetches and sorts the names, and setupListView binds them to an IndexedListAdapter that
 * highlights the current city. CityItemClickListener reads the cities field by row position.
 */
package com.dradavo.wifi.android.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;

import com.ixtetor.ui.widget.IndexableListView;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.dradavo.wifi.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CMHKCityIndexableActivity extends Activity {

	/**
	 * Above this many entries (11 or more), the scroll index is shown all the time.
	 */
	private final int scrollThreshold = 10;
	
	private IndexableListView listView;
	
	String requestCountry;
	String requestCity;
	
	List cities;
	
	AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

	/**
	 * Looks up the requestCountry field rather than its parameter; onCreate passes that same
	 * field. The first ArrayList is replaced by the service's answer.
	 */
	private List loadCities(String selectedCountry) {
		
		List result = new ArrayList();
		String selectedCountryCode = WifiApplication.getInstance().getDownloadService().getCountryCodeByName(requestCountry);
		List allRegions = WifiApplication.getInstance().getDownloadStore().getCityNames(selectedCountryCode);
		result = WifiApplication.getInstance().getDownloadService().getCityNamesFor(selectedCountryCode, allRegions);

		// A null list comes back empty, and one with one entry as it is. Longer ones are sorted
		// case-insensitively.
		if (result != null && result.size() > 1) {
			// sort the cities alphabetically
			Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
		}

		return result != null ? result : new ArrayList();
	}

	private void setupListView() {
		IndexedListAdapter adapter = new IndexedListAdapter(this,android.R.layout.simple_list_item_1, cities, requestCity);

		listView = (IndexableListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		
		if(cities.size() > scrollThreshold){
			listView.setShowScroll(true);
			listView.setShowScrollAlways(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_indexable);

		Bundle bundle = getIntent().getExtras();
		// With no extras at all, bundle is null and this line throws.
		requestCountry = bundle.getString("request_country");
		requestCity = bundle.getString("request_city");
		
		cities = loadCities(requestCountry);

		setupListView();
	}
}

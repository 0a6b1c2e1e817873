/*
 * Shows all known countries as a letter-indexed list and returns the tapped one. loadCountries
 * turns the download store's country codes into names through the download service and sorts them.
 * setupListView highlights the country passed as "request_country", and CountryItemClickListener
 * reads countries by row position.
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

public class CMHKCountryIndexableActivity extends Activity {

	/**
	 * Eleven or more countries keep the scroll index visible.
	 */
	private final int scrollThreshold = 10;

	private IndexableListView listView;
	
	String requestCountry;
	/**
	 * The adapter is built on this same list, so its order is the row order the click listener
	 * relies on.
	 */
	List countries;
	
	AdapterView.OnItemClickListener itemClickListener = new CountryItemClickListener(this);

	private List loadCountries() {
		List result = new ArrayList();
		List allCountryCodes = WifiApplication.getInstance().getDownloadStore().getCountryCodes();
		result = WifiApplication.getInstance().getDownloadService().getCountryNamesLocal(allCountryCodes);
		// Lists of zero or one entry need no sort.
		if (result != null && result.size() > 1) {
			// sort the countries by name
			Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
		}

		// a null list comes back empty, so the picker shows no rows
		return result != null ? result : new ArrayList();
	}

	private void setupListView() {
		IndexedListAdapter adapter = new IndexedListAdapter(this,android.R.layout.simple_list_item_1, countries, requestCountry);

		listView = (IndexableListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		
		if(countries.size() > scrollThreshold){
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
		// A missing extras bundle makes this line throw.
		requestCountry = bundle.getString("request_country");
		
		countries = loadCountries();

		setupListView();
	}
}

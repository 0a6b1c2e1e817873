/*
 * Replaces the country and city spinners of ACNHotspotListActivity with two text views; tapping
 * either one opens a separate picker screen. HotspotCountryClickListener starts
 * CMHKCountryIndexableActivity with request code 100, and HotspotCityClickListener starts
 * CMHKCityIndexableActivity with 200. onActivityResult writes the returned name into the matching
 * view. The views themselves hold the selection that getSelectedCountry and getSelectedCity read
 * back, so bindCountrySpinner and bindCitySpinner must run before the other overrides.
 */
package com.dradavo.wifi.android.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixtetor.wifi.android.map.ACNHotspotListActivity;
import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.util.Utils;
import com.dradavo.wifi.android.R;

import java.util.List;

public class CMHKHotspotListActivity extends ACNHotspotListActivity {

	TextView countryView;
	TextView cityView;
	
	@Override
	public void selectCity(String country) {
		// With no stored city, the country's first city is shown; an empty city list throws here.
		if (Utils.isEmpty(selectedCity)) {
			List cityList = getCityList(country);
			//select first city
			cityView.setText((CharSequence)cityList.get(0));
		} else {
			cityView.setText(selectedCity);
		}
	}

	@Override
	public String selectCountry(List countryList) {
		//select first country
		String country;
		// A stored country wins over the list, and the name shown is the one returned.
		if (Utils.isEmpty(selectedCountry)) {
			country = (String)countryList.get(0);
			countryView.setText(country);
		} else {
			countryView.setText(selectedCountry);
			country = selectedCountry;
		}
		return country;
	}

	@Override
	public void setCityAdapter(List cityList) {
		// Only the first entry is shown; a null or empty list leaves the text unchanged.
		if (null != cityList && cityList.size() != 0) {
			cityView.setText((CharSequence)cityList.get(0));
		}
	}

	@Override
	public void setCountryAdapter(List countryList) {
		if (null != countryList && countryList.size() != 0) {
			countryView.setText((CharSequence)countryList.get(0));
		}
	}

	@Override
	public void bindCountrySpinner() {
		countryView = (TextView)findViewById(R.id.country);
	}

	@Override
	public void bindCitySpinner() {
		cityView = (TextView)findViewById(R.id.city);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 200){
			if(resultCode == Activity.RESULT_OK){
				String city = null;
				Bundle bundle = data.getExtras();
				if(bundle != null){
					city = bundle.getString("response_city");
				}
				cityView.setText(city);
			}		
		}else if(requestCode == 100){
			if(resultCode == Activity.RESULT_OK){
				// Read before the view is overwritten, so it holds the previous country. Picking
				// "China" after "Japan" shows China's first city; picking the same country
				// restores selectedCity if one is stored.
				String oriCountry = getSelectedCountry();
				Bundle bundle = data.getExtras();
				String country = null;
				if(bundle != null){
					country = bundle.getString("response_country");
				}
				countryView.setText(country);
				if(!country.equals(oriCountry)){
					List cityList = getCityList(country);
					cityView.setText((CharSequence)cityList.get(0));
				}else if(!TextUtils.isEmpty(selectedCity)){
					cityView.setText(selectedCity);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty cache key clears the search text and the stored selections, so selectCountry
		// and selectCity fall back to first entries.
		if(TextUtils.isEmpty(HotspotListManager.getInstance().getCacheKey())){
			searchInput.setText("");
			selectedCountry = "";
			selectedCity = "";
		}
	}

	@Override
	public String getSelectedCountry() {
		return (String) countryView.getText();
	}

	@Override
	public String getSelectedCity() {
		return (String) cityView.getText();
	}

	@Override
	public void clearInputs() {
		countryView.setText("");
		cityView.setText("");
		hotspotNameEdit.setText("");
		locationAddressEdit.setText("");
		resetResults();
	}

	@Override
	public void onSearchStart() {
		// The country tap listener is attached at search start, and the city one only at search
		// end.
		countryView.setOnClickListener(new HotspotCountryClickListener(this));
	}

	@Override
	public void onSearchEnd() {
		cityView.setOnClickListener(new HotspotCityClickListener(this));
	}

}

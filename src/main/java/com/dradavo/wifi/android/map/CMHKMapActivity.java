/*
 * Gives ACNMapActivity text views for country and city in place of spinners, with choices made on
 * separate picker screens. MapCountryClickListener launches CMHKCountryIndexableActivity with
 * request code 100, and MapCityClickListener launches CMHKCityIndexableActivity with 200.
 * onActivityResult copies the returned name into the matching view. The views carry the selection
 * that getSelectedCountry and getSelectedCity read back, so bindCountrySpinner and bindCitySpinner
 * have to run first.
 */
package com.dradavo.wifi.android.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixtetor.wifi.android.map.ACNMapActivity;
import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.util.Utils;
import com.dradavo.wifi.android.R;

import java.util.List;

public class CMHKMapActivity extends ACNMapActivity {

	TextView countryView;
	TextView cityView;
	
	@Override
	public void selectCity(String country) {
		// No stored city means the country's first city is shown; an empty city list throws.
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
		// A stored country overrides the list's first entry and is also the return value.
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
		// 200 is the code MapCityClickListener uses; any result other than RESULT_OK leaves the
		// view alone.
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
				// Captured before the view changes. Switching from "Japan" to "China" shows
				// China's first city; keeping "Japan" restores selectedCity when one is stored.
				String oriCountry = getSelectedCountry();
				String country = null;
				Bundle bundle = data.getExtras();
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
		// An empty cache key wipes the search text and the stored choices, sending the select
		// methods back to first entries.
		if(TextUtils.isEmpty(HotspotListManager.getInstance().getCacheKey())){
			searchInput.setText("");
			selectedCountry = "";
			selectedCity = "";
		}
	}

	@Override
	public String getSelectedCountry() {
		return (String)countryView.getText();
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
		countryView.setOnClickListener(new MapCountryClickListener(this));
	}

	@Override
	public void onSearchEnd() {
		cityView.setOnClickListener(new MapCityClickListener(this));
	}

}

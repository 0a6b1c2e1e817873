/*
 * Returns the tapped city to the screen that opened the picker: the name at that position in the
 * activity's cities list goes under "response_city" in the launching intent, which is sent back
 * with RESULT_OK before the picker finishes.
 */
package com.dradavo.wifi.android.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CMHKCityIndexableActivity activity;

    CityItemClickListener(CMHKCityIndexableActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String selectedCity = (String) activity.cities.get(position);
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("response_city", selectedCity);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

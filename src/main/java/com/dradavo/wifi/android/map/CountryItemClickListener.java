/*
 * Sends the tapped country back to the opener: the name at that row position in the activity's
 * countries list is put under "response_country" in the launching intent and returned with
 * RESULT_OK, then the picker finishes.
 */
package com.dradavo.wifi.android.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

    final CMHKCountryIndexableActivity activity;

    CountryItemClickListener(CMHKCountryIndexableActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String selectedCountry = (String) activity.countries.get(position);
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("response_country", selectedCountry);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

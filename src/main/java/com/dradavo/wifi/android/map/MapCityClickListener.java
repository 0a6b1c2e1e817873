/*
 * Opens the city picker from the map screen under request code 200, with the shown country and
 * city as "request_country" and "request_city"; the answer arrives in
 * CMHKMapActivity.onActivityResult.
 */
package com.dradavo.wifi.android.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

class MapCityClickListener implements View.OnClickListener {

    final CMHKMapActivity activity;
    
    MapCityClickListener(CMHKMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	 // No picker opens while the city view is empty.
    	 if(!TextUtils.isEmpty(activity.cityView.getText())){
             String country = activity.getSelectedCountry();
             String oriCity = activity.getSelectedCity();
             Intent intent = new Intent(activity,CMHKCityIndexableActivity.class);
             Bundle bundle = new Bundle();
             bundle.putString("request_country", country);
             bundle.putString("request_city", oriCity);
             intent.putExtras(bundle);
             activity.startActivityForResult(intent, 200);
    	 }
    }
}

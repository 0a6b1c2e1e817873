/*
 * Opens the city picker from the hotspot list screen with request code 200, passing the shown
 * country and city as "request_country" and "request_city";
 * CMHKHotspotListActivity.onActivityResult takes the reply.
 */
package com.dradavo.wifi.android.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

class HotspotCityClickListener implements View.OnClickListener {

    final CMHKHotspotListActivity activity;
    
    HotspotCityClickListener(CMHKHotspotListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	 // Taps do nothing while the city view is empty.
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

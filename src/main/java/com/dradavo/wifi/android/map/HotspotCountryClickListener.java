/*
 * Opens the country picker from the hotspot list screen with request code 100, passing the shown
 * country as "request_country" so the picker can highlight it; the reply lands in
 * CMHKHotspotListActivity.onActivityResult.
 */
package com.dradavo.wifi.android.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

class HotspotCountryClickListener implements View.OnClickListener {

    final CMHKHotspotListActivity activity;
    
    HotspotCountryClickListener(CMHKHotspotListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	 // An empty country view ignores taps.
    	 if(!TextUtils.isEmpty(activity.countryView.getText())){
             String oriCountry = activity.getSelectedCountry();
             Intent intent = new Intent(activity,CMHKCountryIndexableActivity.class);
             Bundle bundle = new Bundle();
             bundle.putString("request_country", oriCountry);
             intent.putExtras(bundle);
             activity.startActivityForResult(intent, 100);
    	 }
    }
}

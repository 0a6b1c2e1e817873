/*
 * Click listener that clears the owner's results, then opens the map manager activity class that
 * the application supplies.
 */
package com.ixtetor.wifi.android.map;

import android.content.Intent;
import android.view.View;

import com.ixtetor.wifi.android.common.WifiApplication;

class ManagerClickListener implements View.OnClickListener {
    final BaseMapActivity owner;

    ManagerClickListener(BaseMapActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.resetResults();
        // The intent is built from the application context but started through the owning
        // activity.
        Intent intent = new Intent(WifiApplication.getAppContext(), WifiApplication.getInstance().getMapManagerActivityClass());
        owner.startActivity(intent);
    }
}

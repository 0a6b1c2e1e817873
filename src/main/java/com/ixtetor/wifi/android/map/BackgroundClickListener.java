/*
 * Click listener that tells the owning map activity to reset its results whenever the view is
 * tapped.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final BaseMapActivity owner;

    BackgroundClickListener(BaseMapActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.resetResults();
    }
}

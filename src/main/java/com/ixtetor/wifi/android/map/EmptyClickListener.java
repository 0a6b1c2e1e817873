/*
 * Click listener that keeps its owning activity but has an empty onClick, so taps do nothing.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final BaseMapActivity owner;

    EmptyClickListener(BaseMapActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}

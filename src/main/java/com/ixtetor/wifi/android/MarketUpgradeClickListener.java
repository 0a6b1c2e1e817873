package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Yes on the market dialog opens the store page.
 */
class MarketUpgradeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MarketUpgradeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.openMarket();
    }
}

package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * The charge confirmation is saved before performMainAction runs.
 */
class ChargeConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ChargeConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.settings.setChargeConfirmedOneTime(true);
        // performMainAction does nothing until a presenter exists, that is, until the service has
        // connected.
        this.activity.performMainAction();
    }
}

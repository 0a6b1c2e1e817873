/*
 * Cancel handler of the map manager's charge warning; any click calls forgetUse3gChoice on the
 * application and does nothing else.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.common.WifiApplication;

/**
 * Ignores which button id was pressed. Every click sets the preference through
 * forgetUse3gChoice().
 */
class ChargeCancelClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;

    ChargeCancelClickListener(final ACNMapManagerActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        WifiApplication.getInstance().forgetUse3gChoice();
    }
}

package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Button handler that treats the click as declining the EULA.
 */
class UpgradeFoundClickListener implements DialogInterface.OnClickListener {
    final EulaController activity;

    UpgradeFoundClickListener(EulaController activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onEulaDeclined();
    }
}

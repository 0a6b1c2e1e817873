package com.ixtetor.wifi.android;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, for example with Back, counts as declining the EULA, same as the button.
 */
class UpgradeFoundCancelListener implements DialogInterface.OnCancelListener {
    final EulaController activity;

    UpgradeFoundCancelListener(EulaController activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onEulaDeclined();
    }
}

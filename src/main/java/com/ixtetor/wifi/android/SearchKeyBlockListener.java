package com.ixtetor.wifi.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returning true for key code 84 (KeyEvent.KEYCODE_SEARCH) consumes it. Every other key falls
 * through to the dialog's default handling.
 */
class SearchKeyBlockListener implements DialogInterface.OnKeyListener {
    final EulaController activity;

    SearchKeyBlockListener(EulaController activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // consume the search key
        boolean blocked = keyCode == 84 ? true : false;

        return blocked;
    }
}

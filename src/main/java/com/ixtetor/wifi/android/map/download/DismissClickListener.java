/*
 * Click listener with an empty onClick, so pressing its button has only the effect the dialog
 * gives its buttons by default.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;

    DismissClickListener(final ACNMapManagerActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}

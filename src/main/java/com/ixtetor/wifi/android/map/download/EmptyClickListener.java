/*
 * Dialog button listener with an empty onClick, so pressing its button runs no code of its own.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;

    EmptyClickListener(final ACNMapManagerActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
    }
}

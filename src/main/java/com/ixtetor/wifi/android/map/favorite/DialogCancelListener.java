/*
 * Handles the Cancel button of the remove-favorite dialog, which does nothing beyond the dialog
 * closing, so the favorite stays.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    
    final ACNFavoriteListActivity activity;

    DialogCancelListener(ACNFavoriteListActivity acnFavoriteListActivity) {
        activity  = acnFavoriteListActivity;
    }

    /**
     * Empty, because the dialog closes by itself after any button click.
     */
    public void onClick(DialogInterface dialog, int which) {
        // just dismiss the dialog
    }

}

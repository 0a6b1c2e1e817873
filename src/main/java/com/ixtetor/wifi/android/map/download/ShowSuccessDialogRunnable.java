/*
 * Shows the download-success exit dialog, building it through createExitDialog only on the first
 * run. The dialog is kept on the activity, so later runs re-show the same instance. Run it on the
 * UI thread.
 */
package com.ixtetor.wifi.android.map.download;

import com.ixtetor.wifi.android.StringIds;

class ShowSuccessDialogRunnable implements Runnable {
    final ACNMapDownloadingActivity activity;

    ShowSuccessDialogRunnable(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
        if(activity.successDialog == null){
            activity.successDialog = activity.createExitDialog(StringIds.map_download_success);
            activity.successDialog.show();
        }else{
            activity.successDialog.show();
        }
    }
}

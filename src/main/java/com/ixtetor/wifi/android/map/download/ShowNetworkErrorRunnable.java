package com.ixtetor.wifi.android.map.download;

import com.ixtetor.wifi.android.StringIds;

/**
 * Builds the failure dialog once and re-shows the same stored instance on later runs. It must run on
 * the UI thread.
 */
class ShowNetworkErrorRunnable implements Runnable {
    final ACNMapDownloadingActivity activity;

    ShowNetworkErrorRunnable(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
       if(activity.networkErrorDialog == null){
        activity.networkErrorDialog = activity.createFailureDialog(StringIds.map_download_failed_network_reason);
        activity.networkErrorDialog.show();
       }else{
          activity.networkErrorDialog.show();
       }
    }
}

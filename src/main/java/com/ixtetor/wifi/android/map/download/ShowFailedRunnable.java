package com.ixtetor.wifi.android.map.download;

import com.ixtetor.wifi.android.StringIds;

/**
 * Builds the retry dialog on the first run and re-shows the stored instance afterwards. UI thread
 * only.
 */
class ShowFailedRunnable implements Runnable {
    final ACNMapDownloadingActivity activity;

    ShowFailedRunnable(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
      if(activity.networkErrorDialog == null){
        activity.networkErrorDialog = activity.createRetryDialog(StringIds.map_download_failed);
        activity.networkErrorDialog.show();
       }else{
          activity.networkErrorDialog.show();
       }
    }
}

package com.ixtetor.wifi.android.map.download;

import com.ixtetor.wifi.android.StringIds;

/**
 * Builds the failure dialog on the first run and re-shows the stored instance afterwards. UI thread
 * only.
 */
class ShowFailedRunnable implements Runnable {
    final ACNMapDownloadingActivity activity;

    ShowFailedRunnable(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
      if(activity.failedDialog == null){
        activity.failedDialog = activity.createFailureDialog(StringIds.map_download_failed);
        activity.failedDialog.show();
       }else{
          activity.failedDialog.show();
       }
    }
}

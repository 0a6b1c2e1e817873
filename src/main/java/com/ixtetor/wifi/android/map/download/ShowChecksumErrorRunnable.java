package com.ixtetor.wifi.android.map.download;

import com.ixtetor.wifi.android.StringIds;

/**
 * Builds the failure dialog lazily on the first run and reuses the stored instance afterwards. It
 * must run on the UI thread.
 */
class ShowChecksumErrorRunnable implements Runnable {
    final ACNMapDownloadingActivity activity;

    ShowChecksumErrorRunnable(final ACNMapDownloadingActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
     if(activity.checksumFailedDialog == null){
        activity.checksumFailedDialog =activity.createFailureDialog(StringIds.map_download_failed_checksum_not_matched);
        activity.checksumFailedDialog.show();
       }else{
          activity.checksumFailedDialog.show();
       }
    }
}

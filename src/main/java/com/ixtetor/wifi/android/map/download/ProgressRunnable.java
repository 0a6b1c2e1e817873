/*
 * Writes a download percentage to the activity's rate text and progress bar, truncated so 42.9
 * shows as 42%. Run it on the UI thread.
 */
package com.ixtetor.wifi.android.map.download;

class ProgressRunnable implements Runnable {
    final ACNMapDownloadingActivity activity;
    private final float progress;

    ProgressRunnable(final ACNMapDownloadingActivity activity2, final float f) {
        activity = activity2;
        progress = f;
    }

    @Override
    public void run() {
        activity.rateView.setText((int)progress + "%");
        activity.progressBar.setProgress((int)progress);
    }
}

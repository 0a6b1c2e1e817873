/*
 * Meant for a background Thread. performUpdate blocks, and its result reaches the UI thread as an
 * UpdateResultRunnable passed to the activity's runOnUiThread.
 */
package com.ixtetor.wifi.android;

import com.ixtetor.wifi.update.UpdateManager;

/**
 * Runs the update on a worker thread and posts the result code to the UI thread.
 */
class PerformUpdateRunnable implements Runnable {
    final MainActivity activity;

    PerformUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result = UpdateManager.getInstance().performUpdate();
        activity.runOnUiThread(new UpdateResultRunnable(this, result));
    }
}

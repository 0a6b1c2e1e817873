/*
 * Runs on the UI thread after PerformUpdateRunnable finishes. It reaches the activity through the
 * task's field and calls showUpgradeResult with the code.
 */
package com.ixtetor.wifi.android;

/**
 * Shows the performUpdate result code as a toast.
 */
class UpdateResultRunnable implements Runnable {
    final PerformUpdateRunnable task;
    private final int resultCode;

    UpdateResultRunnable(PerformUpdateRunnable task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.task.activity.showUpgradeResult(this.resultCode);
    }
}

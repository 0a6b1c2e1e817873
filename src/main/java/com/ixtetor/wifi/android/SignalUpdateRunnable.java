package com.ixtetor.wifi.android;

/**
 * Despite the field name, the value is the performUpdate result code, shown as a toast.
 */
class SignalUpdateRunnable implements Runnable {
    final SignalCheckRunnable task;
    private final int signalLevel;

    SignalUpdateRunnable(SignalCheckRunnable task, int signalLevel) {
        this.task = task;
        this.signalLevel = signalLevel;
    }

    @Override
    public void run() {
        this.task.activity.showUpgradeResult(this.signalLevel);
    }
}

package com.ixtetor.wifi.android;

import android.os.SystemClock;
import android.widget.Chronometer;

class DurationTickListener implements Chronometer.OnChronometerTickListener {
    final MainActivity activity;

    DurationTickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long now = SystemClock.elapsedRealtime();
        long base = chronometer.getBase();
        // Example: 3725000 ms elapsed gives 3725 s, 62 total minutes, 1 hour, 2 minutes and 5
        // seconds, shown as 01:02:05. Hours are not wrapped, so 100 hours shows as 100:00:00.
        long seconds = (now - base) / 1000;
        long totalMinutes = seconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        seconds %= 60;
        chronometer.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }
}

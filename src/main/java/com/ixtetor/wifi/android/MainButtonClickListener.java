package com.ixtetor.wifi.android;

import android.view.View;
import android.widget.Button;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.util.FlurryTracker;

import java.util.HashMap;
import java.util.Map;

class MainButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the listener is attached only to a Button, as bindViews does.
        String label = ((Button)v).getText().toString();
        String translatedLabel = FlurryTracker.translateButtonLabel(this.activity, label);
        Map<String, String> params = new HashMap<>();
        params.put("text", translatedLabel);
        params.put("location", "main");
        WifiApplication.getInstance().getStatistics().logEventWithParams("Click Main Button", params);
        this.activity.performMainAction();
        WifiApplication.getInstance().getStatistics().endTimedEvent("Click Main Button");
    }
}

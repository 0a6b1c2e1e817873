package com.ixtetor.wifi.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixtetor.wifi.android.service.LocalBinder;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.service = ((LocalBinder)service).getService();
        if(activity.service != null) {
            activity.wifiSession = activity.service.getConnectionManager();
            // A new presenter is created for each connection; onDestroy removes it from the
            // manager again.
            activity.presenter = activity.createPresenter(activity.wifiSession);
            activity.wifiSession.addListener(activity.presenter);
            activity.service.onUiAttached();
        }
        else {
            activity.showErrorDialog();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the service makes isConnected report false.
        activity.service = null;
    }
}

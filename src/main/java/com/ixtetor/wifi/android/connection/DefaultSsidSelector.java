/*
 * Supplies AppController's hooks. Supplicant and network events are mapped to status states, and a
 * connect attempt logs in at once on the current SSID with the stored full user name and password.
 * A history record is added before the login. On success, alarms are scheduled and listeners told.
 * On failure, the record gets the error code, the state returns to associated and the failure
 * event carries the code. Auto-connect follows the auto-login setting.
 */
package com.ixtetor.wifi.android.connection;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;

import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.history.HistoryManager;
import com.ixtetor.wifi.android.model.RecordInfo;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.android.status.AssociatedState;
import com.ixtetor.wifi.android.status.AssociatingState;
import com.ixtetor.wifi.android.status.ConnectingState;
import com.ixtetor.wifi.android.status.ObtainingIpState;
import com.ixtetor.wifi.android.status.ScanningState;
import com.ixtetor.wifi.android.status.UnassociatedState;
import com.ixtetor.wifi.api.IxtetorManager;

/**
 * The controller the application builds: turns the Wi-Fi events into status states and logs in
 * with the stored account on the partner hotspot.
 */
public class DefaultSsidSelector extends AppController {

    public DefaultSsidSelector(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoConnectAllowed() {
        // Read from a fresh AppPreferences each time, so a changed setting applies on the next
        // check.
        return new AppPreferences().isAutoLogin();
    }

    @Override
    protected void onConnectAttempt() {
        // There is no extra step before login: an attempt goes straight to onConnectedAp.
        onConnectedAp();
    }

    /**
     * Runs on a task thread, already associated with a partner SSID.
     */
    @Override
    protected void onConnectedAp() {
        String ssid = getCurrentSsid();
        AppPreferences settings = new AppPreferences();
        String userName = settings.getFullUsername();
        changeState(new ConnectingState(this));
        saveHistory(ssid, userName);
        int code = IxtetorManager.getInstance().login(ssid, userName, settings.getPassword());
        if (code == 0) {
            // Both flags true give an OnlineState of type ONLINE_TYPE_IXTETOR, which also starts
            // the QoS upload and an update check.
            onConnectionResult(true, true);
            scheduleAlerts();
            notifyListeners(ConnectEvent.EVENT_LOGIN_SUCCESS);
        } else {
            RecordInfo history = new RecordInfo();
            history.setErrorCode(code);
            HistoryManager.getInstance().updateRecord(history);
            changeState(new AssociatedState(this));
            // The code travels on the shared EVENT_LOGIN_FAILED object, so it is set just before
            // the notify.
            ConnectEvent.EVENT_LOGIN_FAILED.setState(code);
            notifyListeners(ConnectEvent.EVENT_LOGIN_FAILED);
        }
    }

    @Override
    public void onSupplicantStateChanged(SupplicantState state) {
        if (state == SupplicantState.SCANNING) {
            changeState(new ScanningState(this));
        } else if (state == SupplicantState.ASSOCIATING) {
            changeState(new AssociatingState(this));
        } else if (state == SupplicantState.COMPLETED && !hasConnection()) {
            changeState(new AssociatedState(this));
        } else if (state == SupplicantState.DISCONNECTED) {
            setConnection(null);
            changeState(new UnassociatedState(this));
        }
    }

    /**
     * Once the network is up the internet check decides between online and no internet.
     */
    @Override
    public void onNetworkStateChanged(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return;
        }
        NetworkInfo.DetailedState state = networkInfo.getDetailedState();
        if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            changeState(new ObtainingIpState(this));
        } else if (state == NetworkInfo.DetailedState.CONNECTED && !hasConnection()) {
            // The SSID mode is set first, so listeners notified of AssociatedState can already
            // read the new mode.
            onSsidChanged(getCurrentSsid());
            changeState(new AssociatedState(this));
            checkInternetState();
        } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
            // Dropping the connection lets the next CONNECTED event pass the hasConnection test
            // again.
            setConnection(null);
            onSsidChanged(null);
            changeState(new UnassociatedState(this));
        }
    }
}

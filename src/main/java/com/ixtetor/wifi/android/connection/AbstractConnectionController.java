package com.ixtetor.wifi.android.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtetor.wifi.android.StringRes;
import com.ixtetor.wifi.android.common.ContextHolder;
import com.ixtetor.wifi.android.event.IxtetorStateMachine;
import com.ixtetor.wifi.android.history.HistoryManager;
import com.ixtetor.wifi.android.model.History;
import com.ixtetor.wifi.android.online.OnlineTracker;
import com.ixtetor.wifi.android.report.ReportSender;
import com.ixtetor.wifi.android.service.ConnectionAlarm;
import com.ixtetor.wifi.android.service.NotificationHelper;
import com.ixtetor.wifi.android.settings.AppSettings;
import com.ixtetor.wifi.android.state.IxtetorState;
import com.ixtetor.wifi.android.state.ApConnectedState;
import com.ixtetor.wifi.android.state.CheckingInternetState;
import com.ixtetor.wifi.android.state.Connection;
import com.ixtetor.wifi.android.state.DisconnectedState;
import com.ixtetor.wifi.android.state.OfflineState;
import com.ixtetor.wifi.android.state.ScanningState;
import com.ixtetor.wifi.android.state.SwitchingApState;
import com.ixtetor.wifi.android.state.WaitingOnlineState;
import com.ixtetor.wifi.android.state.WifiStatusState;
import com.ixtetor.wifi.config.AppConfig;
import com.ixtetor.wifi.config.ProviderConfig;
import com.ixtetor.wifi.config.ProviderEntry;
import com.ixtetor.wifi.hotspot.Hotspot;
import com.ixtetor.wifi.hotspot.HotspotManager;
import com.ixtetor.wifi.network.WifiAdmin;
import com.ixtetor.wifi.session.Session;
import com.ixtetor.wifi.session.SessionManager;
import com.ixtetor.wifi.upgrade.AppUpdateInfo;
import com.ixtetor.wifi.upgrade.UpdateChecker;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Holds the connection state, the best hotspot, the listeners and the alarms; subclasses supply
 * the reactions to system network events.
 */
public abstract class AbstractConnectionController implements ConnectionHost {
    private IxtetorState previousState;
    private ConnectionAlarm endOfDayAlarm;
    private ConnectionAlarm endOfDayAlertAlarm;

    private ConnectionAlarm connectionAlarm;
    protected WifiAdmin wifiInfo;
    /**
     * While true, changeState ignores every transition except Wi-Fi turning off; volatile because
     * background task threads set and read it.
     */
    private volatile boolean locked;
    protected Connection connection;
    private IxtetorState currentState;
    private Hotspot bestSsid;
    private Context context;
    private SsidMode ssidMode;
    private ArrayList listeners;

    private boolean upgradeFound;
    private boolean marketUpgradeFound;
    /**
     * Set before a CheckInternetTask starts and cleared when it ends, so checkInternetState starts
     * only one check at a time.
     */
    volatile boolean checkingInternet;

    public AbstractConnectionController(Context c) {
        context = c;
        init();
    }

    /**
     * Returns whether connecting may go ahead. When the charge is unconfirmed but auto-switch or
     * notify is on, auto-connect is turned off and the method still returns true.
     */
    private boolean checkChargeConfirmation() {
        boolean b = true;
        if (new AppSettings().isChargeConfirmed()) {
            // charge already confirmed, nothing to ask
        } else if (isAutoSwitchEnabled() || isNotifyEnabled()) {
            setAutoConnect(false);
        } else {
            notifyListeners(IxtetorStateMachine.EVENT_CONFIRM_CHARGE);
            b = false;
        }
        return b;
    }

    private void checkForUpdates() {
        UpdateChecker checker = UpdateChecker.getInstance();
        if (checker.isCheckDue(0, 0)) {
            new Thread(new UpdateCheckTask(this, checker)).start();
        }
    }

    /**
     * Blocking; runs on the CheckInternetTask thread. Any exception, including an unparseable
     * timeout, leaves the result false, which is then reported as offline.
     */
    final boolean checkInternet() {
        boolean b = false;
        String contentType = null;
        changeState(new CheckingInternetState(this));
        Logger.info(TAG, "Start checking internet");

        try {
            ProviderEntry pageConfig = ProviderConfig.getInstance().find("SSID", wifiInfo.getCurrentSsid());
            AppConfig appConfig = AppConfig.getInstance();
            String checkingPage;
            String checkingPageContent;
            if(pageConfig != null) {
                checkingPage = pageConfig.getCheckingPage();
                checkingPageContent = pageConfig.getCheckingPageContent();
                contentType = pageConfig.getCheckingPageContentType();
            } else {
                checkingPageContent = null;
                checkingPage = null;
            }

            if(TextUtils.isEmpty(checkingPage)) {
                appConfig.getValue("DefaultCheckingPage");
            }

            if(TextUtils.isEmpty(checkingPageContent)) {
                appConfig.getValue("DefaultCheckingPageContent");
            }

            if(TextUtils.isEmpty(contentType)) {
            }

            // The configured timeout is in seconds; for example, 10 becomes 10000 ms.
            int timeout = Integer.parseInt(appConfig.getValue("CheckInternetTimeout"));
            b = HotspotManager.getInstance().checkInternet(this.getCurrentSsid(), timeout * 1000);
        } catch(Exception e) {
            Logger.logException(TAG, e);
        }

        Logger.info(TAG, "Checking internet result:" + b);

        // Reports the result first, so the online check on the next line sees the new connection.
        this.onConnectionResult(b, SessionManager.getInstance().isIxtetorNetwork(this.getCurrentSsid()));
        if(!this.isIxtetorOnline() && this.isAutoConnectAllowed()) {
            this.autoConnect();
        }

        return b;
    }

    /**
     * Returns the entry with this app's package name, or null when there is none.
     */
    private AppUpdateInfo findInstalledApp(AppUpdateInfo[] appList) {
        String packageName = ContextHolder.getContext().getPackageName();
        int length = appList.length;
        AppUpdateInfo app;
        for(int i = 0; i < length; i++) {
            app = appList[i];
            if(app.getPackageName().equals(packageName)) {
                return app;
            }
        }

        app = null;
        return app;
    }

    /**
     * Listeners are told only on a real change, and they get the current state, not the mode.
     */
    private void setSsidMode(SsidMode mode) {
        if(this.ssidMode != mode) {
            this.ssidMode = mode;
            this.notifyListeners(this.currentState);
        }
    }

    /**
     * A null or empty list is ignored. With no listener attached, a flag is set and a notification
     * is shown so the finding is not lost.
     */
    void onUpdateInfo(AppUpdateInfo[] appList) {
        if(appList != null && appList.length > 0) {
            AppUpdateInfo app = findInstalledApp(appList);
            if(app != null) {
                if("REDIRECT".equalsIgnoreCase(app.getUpdateType())) {
                    new AppSettings().setRedirectUrl(app.getUrl());
                }

                if(this.listeners.size() > 0) {
                    this.notifyListeners(IxtetorStateMachine.EVENT_NEW_APP_FOUND);
                } else {
                    this.marketUpgradeFound = true;
                    NotificationHelper.getInstance().showNotification(StringRes.main_app_name, StringRes.settings_upgrade_new_version_at_market);
                }
            } else if(this.listeners.size() > 0) {
                this.notifyListeners(IxtetorStateMachine.EVENT_NEW_DATA_FOUND);
            } else {
                this.upgradeFound = true;
                NotificationHelper.getInstance().showNotification(StringRes.main_app_name, StringRes.settings_upgrade_found);
            }
        }
    }

    /**
     * An empty SSID returns false without asking wifiInfo to connect.
     */
    private boolean matchesSsidInitials(String ssid, String input) {
        boolean b = false;
        if(!TextUtils.isEmpty(ssid)) {
            b = this.wifiInfo.connect(ssid, input);
        }
        return b;
    }

    public void cancelEndOfDayAlarms() {
        if (endOfDayAlarm != null) {
            endOfDayAlarm.cancel();
            endOfDayAlarm = null;
        }

        if (endOfDayAlertAlarm != null) {
            endOfDayAlertAlarm.cancel();
            endOfDayAlertAlarm = null;
        }

    }

    /**
     * Fires on multiples of the interval counted from the session start, on the elapsedRealtime
     * clock. Example: a 15-minute interval is 900000 ms; with 1200000 ms since the start, the
     * offset is 300000, so the alarm fires in 600000 ms, at 30 minutes.
     */
    public void scheduleConnectionAlarm() {
        Logger.debug(TAG, "scheduleConnectionAlarm");
        if (!isIxtetorOnline()) {
            Logger.debug(TAG, "not connected, do not need an alarm");
            return;
        }
        // The interval is in minutes; zero or less means no alarm.
        long alarmInterval = new AppSettings().getConnectionAlarmInterval();
        if (alarmInterval <= 0L) {
            Logger.debug(TAG, "do not need an alarm from config");
            return;
        }
        Logger.info(TAG, "Connection alarm interval:" + alarmInterval);
        connectionAlarm = new ConnectionAlarm(context, "com.ixtetor.android.apis.action.CONNECTION_ALARM");
        long millisToNext = alarmInterval * 60000L;  // interval
        long elapsedTime = SystemClock.elapsedRealtime();
        long connectStartTime = getConnectStartTime();
        long triggerAt;
        // When no usable start time exists (0), the first alarm is one full interval from now.
        if (connectStartTime > 0L) {
            long startFromConnect = SystemClock.elapsedRealtime();
            long offset = startFromConnect - connectStartTime;
            offset %= millisToNext;
            long remainder = millisToNext - offset;
            triggerAt = elapsedTime + remainder;
        } else {
            triggerAt = elapsedTime + millisToNext;
        }
        Logger.info(TAG, String.format("Connection alarm trigger after %d MS", triggerAt));
        connectionAlarm.setRepeating(2, triggerAt, millisToNext);
    }

    public void cancelConnectionAlarm() {
        if (connectionAlarm != null) {
            connectionAlarm.cancel();
            connectionAlarm = null;
        }
    }

    public void refreshState() {
        onSsidChanged(wifiInfo.getCurrentSsid());
        onScanResults(wifiInfo.getScanResults());
        notifyListeners(getCurrentState());
    }

    public void onStart() {
    }

    /**
     * Returns null for a null list. Otherwise each ScanResult becomes a Hotspot with a normalized
     * SSID; null also means HotspotManager found no partner hotspot.
     */
    public Hotspot selectBestSsid(List scanResultList) {
        List hotspotList = new ArrayList();
        if (scanResultList == null || hotspotList == null) {
            return null;
        }
        Logger.debug(TAG, "Selecting best ssid from "+ scanResultList.size());

        for (Object obj : scanResultList) {
            ScanResult scanResult = (ScanResult) obj;
            Hotspot hotSpot = new Hotspot();
            hotSpot.setSsid(wifiInfo.normalizeSsid(scanResult.SSID));
            hotSpot.setLevel(scanResult.level);
            hotSpot.setCapabilities(scanResult.capabilities);
            hotspotList.add(hotSpot);
        }
        Hotspot bestHotspot = HotspotManager.getInstance().selectBest(hotspotList);
        if (bestHotspot != null) {
            Logger.debug(TAG, "Selected best ssid:" + bestHotspot.getSsid());
        } else {
            Logger.debug(TAG, "No Ixtetor parters.");
        }
        return bestHotspot;
    }

    protected abstract void onConnectAttempt();

    /**
     * The connection is cleared after the state change.
     */
    public void switchState(int stateId) {
        changeState(new WifiStatusState(this, stateId));
        setConnection(null);
    }

    public abstract void onNetworkStateChanged(NetworkInfo networkInfo);

    public abstract void onSupplicantStateChanged(SupplicantState supplicantState);

    public void removeListener(ConnectionListener listener){
        if(listener != null){
            this.listeners.remove(listener);
        }
    }

    /**
     * Wi-Fi disabling or disabled overrides the requested state and clears the lock, so that state
     * always gets through. Otherwise a locked controller or an equal state changes nothing and
     * notifies nobody.
     */
    public void changeState(IxtetorState s) {
        IxtetorState newState = null;
        int state = wifiInfo.getWifiState();
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_DISABLED:
                setLocked(false);
                newState = new WifiStatusState(this, state);
                break;
            default:
                newState = s;
                break;
        }
        if (!isLocked()) {
            // currentState is never null here because init sets it before any change.
            if (!currentState.equals(newState)) {
                Logger.info(TAG, "change state from " + currentState + " to " + newState);
                previousState = currentState;
                currentState = newState;
                notifyListeners(currentState);
            }
        }
    }

    public void setConnection(Connection c) {
        if (connection == c) {
            return;
        }
        connection = c;
    }

    /**
     * Notifies listeners only when the best hotspot actually changes.
     */
    protected void setBestSsid(Hotspot newBest) {
        if (bestSsid != newBest) {
            if (bestSsid == null) {
                bestSsid = newBest;
                notifyListeners(currentState);
            } else if (!bestSsid.equals(newBest)) {
                bestSsid = newBest;
                notifyListeners(currentState);
            }
        }
    }

    /**
     * Runs on the caller's thread, which may be a background task thread.
     */
    public void notifyListeners(Object state) {
        for (Object o : listeners) {
            ConnectionListener listener = (ConnectionListener) o;
            listener.onStateChanged(this, state);
        }
    }

    protected void saveHistory(String ssid, String envelope) {
        History history = new History();
        history.setSsid(ssid);
        history.setEnvelope(envelope);
        history.setTime(TimeFormatter.formatNow());
        history.setResult(-1);
        HistoryManager.getInstance().add(history);
    }

    public void setAutoConnect(boolean enable) {
        new AppSettings().setAutoConnect(enable);
    }

    /**
     * Online: the state changes before the connection is set. Offline: the connection is cleared
     * first, so listeners already see no connection when notified.
     */
    public void onConnectionResult(boolean connected, boolean ixtetor) {
        if (connected) {
            Connection onlineState;
            if (ixtetor) {
                onlineState = new Connection(this, OnlineType.ONLINE_TYPE_IXTETOR);
                History history = new History();
                history.setSsid(this.getCurrentSsid());
                // The start time is on the elapsedRealtime clock, as are the alarm and duration
                // maths.
                history.setStartTime(SystemClock.elapsedRealtime());
                HistoryManager.getInstance().addConnectionStart(history);
            } else {
                onlineState = new Connection(this, OnlineType.ONLINE_TYPE_OTHERS);
            }

            this.changeState(((IxtetorState)onlineState));
            this.setConnection(((Connection)onlineState));
            OnlineTracker.getInstance().onOnline();
            ReportSender.getInstance().sendPending();
            this.checkForUpdates();
        } else {
            this.setConnection(null);
            this.changeState(new OfflineState(this));
        }

    }

    public boolean isIxtetorSsid(String ssid) {
        boolean b = false;
        if(!TextUtils.isEmpty(ssid) && ProviderConfig.getInstance().find("SSID", ssid) != null) {
            b = true;
        }

        return b;
    }

    public String getStringRes(int resId) {
        String s;
        if (context != null) {
            s = context.getString(resId);
        } else {
            // With no context, an empty string is returned instead.
            s = "";
        }
        return s;
    }

    protected abstract void onConnectedAp();

    /**
     * A duplicate is not added twice, but the listener gets the current state immediately either
     * way.
     */
    public void addListener(ConnectionListener listener) {
        if (listener != null) {
            int index = listeners.indexOf(listener);
            if (index == -1) {
                listeners.add(listener);
            }
            listener.onStateChanged(this, currentState);
        }
    }

    public void onSsidChanged(String ssid) {
        Logger.debug(TAG, "ssid changed:" + ssid);
        setSsidMode(getSsidMode(ssid));
    }

    /**
     * While associated, a null or empty scan is ignored so the current best hotspot stays. When
     * not associated, it goes through and clears the best hotspot.
     */
    public void onScanResults(List scanResultList) {
        String ssid = wifiInfo.getCurrentSsid();
        if (!TextUtils.isEmpty(ssid)) {
            if (scanResultList == null || scanResultList.size() == 0) {
                Logger.debug(TAG, "ignore empty scanResults");
                return;
            }
        }

        setBestSsid(selectBestSsid(scanResultList));
        // A finished scan leaves ScanningState: Disconnected when there is no SSID, Offline when
        // there is one.
        if (currentState instanceof ScanningState) {
            if (TextUtils.isEmpty(ssid)) {
                changeState(new DisconnectedState(this));
            } else {
                changeState(new OfflineState(this));
            }
        }

    }

    public void setUpgradeFound(boolean found) {
        upgradeFound = found;
    }

    /**
     * HOME when the provider entry's customer id equals the configured CustomerID, ROAMING for any
     * other provider entry, 3RDPARTY when there is no entry, UNKNOWN for an empty SSID. A
     * non-numeric CustomerID throws NumberFormatException.
     */
    public SsidMode getSsidMode(String ssid) {
        SsidMode result = SsidMode.SSID_MODE_UNKNOWN;
        if (TextUtils.isEmpty(ssid)) {
            result = SsidMode.SSID_MODE_UNKNOWN;
        } else {
            result = SsidMode.SSID_MODE_UNKNOWN;
            ProviderEntry pageConfig = ProviderConfig.getInstance().find("SSID", ssid);
            if (pageConfig != null) {
                String customerIdStr = AppConfig.getInstance().getValue("CustomerID");
                if (!TextUtils.isEmpty(customerIdStr) && Integer.parseInt(customerIdStr) == pageConfig.getCustomerId()) {
                    result = SsidMode.SSID_MODE_HOME;
                } else {
                    result = SsidMode.SSID_MODE_ROAMING;
                }
            } else {
                result = SsidMode.SSID_MODE_3RDPARTY;
            }
        }
        return result;
    }

    public void setUpgradeNotified(boolean notified) {
        upgradeFound = notified;
    }

    public abstract boolean isAutoConnectAllowed();

    public synchronized void setLocked(boolean param) {
        Logger.info(TAG, "LockState:" + param);
        locked = param;
    }

    public boolean isAutoSwitchEnabled() {
        return new AppSettings().isAutoSwitchEnabled();
    }

    public boolean isNotifyEnabled() {
        return new AppSettings().isNotifyEnabled();
    }

    public boolean setWifiEnabled(boolean enable) {
        return wifiInfo.setWifiEnabled(enable);
    }

    public boolean isMarketUpgradeFound() {
        return marketUpgradeFound;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public boolean isUpgradeFound() {
        return upgradeFound;
    }

    /**
     * End-of-day alarms use this fixed zone, not the device zone.
     */
    public TimeZone getTimeZone() {
        return SimpleTimeZone.getTimeZone("PRC");
    }

    /**
     * Called from the constructor; it starts in DisconnectedState so changeState can always
     * compare against a state.
     */
    public void init() {
        listeners = new ArrayList();
        wifiInfo = WifiAdmin.getInstance();

        currentState = new DisconnectedState(this);
        previousState = currentState;
        ssidMode = SsidMode.SSID_MODE_UNKNOWN;

    }

    public Context getContext() {
        return context;
    }

    public SsidMode getSsidModeValue() {
        return ssidMode;
    }

    public boolean isLocked() {
        return locked;
    }

    protected boolean isWaitingForOnline() {
        return currentState instanceof WaitingOnlineState;
    }

    public IxtetorState getCurrentState() {
        return currentState;
    }

    /**
     * Blocks for up to 30 s, so it runs on a task thread. It returns false without switching when
     * already on a provider SSID or when there is no best hotspot.
     */
    protected boolean switchToBestAp() {
        boolean connected = false;
        String bestSsidString = wifiInfo.getCurrentSsid();
        if (isIxtetorSsid(bestSsidString)) {
            Logger.warn(TAG, "Ixtetor customer connected,do not switch");
            return false;
        }
        if (bestSsid != null) {
            bestSsidString = bestSsid.getSsid();
        } else {
            bestSsidString = null;
        }

        if (TextUtils.isEmpty(bestSsidString)) {
            return false;
        }

        changeState(new SwitchingApState(this));
        setConnection(null);
        // The lock keeps other events from replacing SwitchingApState during the wait.
        setLocked(true);
        ProviderEntry pageConfig = ProviderConfig.getInstance().find("SSID", bestSsidString);
        String input = "";
        if (pageConfig != null) {
            input = pageConfig.getKey();
        }

        matchesSsidInitials(bestSsidString, input);

        long maxTime = 30000L;
        Logger.warn(TAG, "switch AP maxTime:" + maxTime);

        long startTime = SystemClock.elapsedRealtime();
        long endTime = startTime + maxTime;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Polls once a second until timeout or the first CONNECTED Wi-Fi network; type 1 is
        // ConnectivityManager.TYPE_WIFI. An interrupt only shortens one sleep.
        for (long currentTime = startTime; currentTime < endTime && connected == false; currentTime = SystemClock.elapsedRealtime()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.getType() == 1) {
                if(networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    connected = true;
                } else {
                    connected = false;
                }
            }
        }

        // The lock must be released first, or the final changeState would be ignored.
        setLocked(false);
        if (connected) {
            Logger.warn(TAG, "switch to " + wifiInfo.getCurrentSsid() + " success");
            changeState(new ApConnectedState(this));
            onConnectedAp();
        } else {
            Logger.warn(TAG, "switch AP failed");
            // After a failed switch, a device still associated with some SSID is shown as AP
            // connected.
            if(!TextUtils.isEmpty(wifiInfo.getCurrentSsid())) {
                changeState(new ApConnectedState(this));
            } else {
                changeState(new DisconnectedState(this));
            }
        }

        return connected;
    }

    public boolean hasCandidateSsid() {
        return wifiInfo.isWifiEnabled() && bestSsid != null;
    }

    /**
     * Returns 0 when there is no session, or when the start time is 0 or later than now on the
     * elapsed clock.
     */
    public long getConnectStartTime() {
        long startTime;
        Session connReq = SessionManager.getInstance().getCurrentSession();
        if (connReq != null) {
            startTime = connReq.getStartTime();
        } else {
            startTime = 0;
        }
        if (startTime == 0 || startTime > SystemClock.elapsedRealtime()) {
            startTime = 0;
        }
        return startTime;
    }

    /**
     * Skipped when Wi-Fi is off or the current state is busy. With no SSID it may start
     * auto-connect; otherwise it starts a background internet check unless one is running.
     */
    public void checkInternetState() {
        Logger.info(TAG, "try to checkInternetState");
        if (wifiInfo.isWifiEnabled() && !isBusy()) {
            String currentSsid = wifiInfo.getCurrentSsid();
            Logger.info(TAG, "CurrentSSID:" + currentSsid);
            if (TextUtils.isEmpty(currentSsid)) {
                if (hasCandidateSsid() && isAutoConnectAllowed()) {
                    Logger.info(TAG, "Auto connecting");
                    autoConnect();
                }
            } else if (!checkingInternet) {
                checkingInternet = true;
                new Thread(new CheckInternetTask(this)).start();
            }

        } else {
            Logger.info(TAG, "abort checking for:" + getCurrentState());
        }

    }

    public boolean isBusy() {
        return getCurrentState().isBusy();
    }

    /**
     * With no account the listeners are asked to check it; when the charge confirmation returns
     * false, nothing starts.
     */
    public void autoConnect() {
        AppSettings settings = new AppSettings();
        if (!settings.hasAccount()) {
            notifyListeners(IxtetorStateMachine.EVENT_CHECK_ACCOUNT);
        } else if (checkChargeConfirmation()) {
            new Thread(new ConnectTask(this)).start();
        }
    }

    public boolean hasConnection() {
        return connection != null;
    }

    public boolean isIxtetorOnline() {
        return connection != null && connection.getOnlineType() == OnlineType.ONLINE_TYPE_IXTETOR;
    }

    public void startConnectAttempt() {
        new Thread(new ConnectRetryTask(this)).start();
    }

    public String getCurrentSsid() {
        return wifiInfo.getCurrentSsid();
    }

    public void showConnectionDuration() {
        if (!isIxtetorOnline()) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        long startTime = 0L;
        Session connectionReq = SessionManager.getInstance().getCurrentSession();
        if (connectionReq != null) {
            startTime = connectionReq.getStartTime();
        } else {
            startTime = currentTime;
        }
        // Whole minutes, truncated: 150000 ms gives 2. With no session the start is now, so 0.
        long minutes = (currentTime - startTime)/1000/60;
        String message = context.getString(StringRes.f_main_status_connection_duration, minutes);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        int alertMode = new AppSettings().getAlertMode();
        Logger.debug(TAG, "alertMode=" + alertMode);
        int iconType;
        // Maps alert mode to icon type: 1 gives 2, 2 gives 1, 3 gives -1, anything else 0.
        switch (alertMode) {
            case 2:
                iconType = 1;
                break;
            case 1:
                iconType = 2;
                break;
            case 3:
                iconType = -1;
                break;
            default:
                iconType = 0;
                break;
        }
        NotificationHelper.getInstance().showAlert(getStringRes(StringRes.main_app_name), message, iconType);
    }

    /**
     * Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. The alarm fires daily at 23:59:59
     * and the alert at 23:50:00 on the same day, wall-clock milliseconds, in the fixed zone.
     */
    public void scheduleEndOfDayAlarm() {
        Logger.debug(TAG, "scheduleEndOfDayAlarm");
        endOfDayAlarm = new ConnectionAlarm(context, "com.ixtetor.android.apis.action.END_OF_DAY");
        long interval = 86400000L;
        Calendar cal = Calendar.getInstance(getTimeZone());
        cal.set(11, 23);
        cal.set(12, 59);
        cal.set(13, 59);
        long triggerAt = cal.getTime().getTime();
        endOfDayAlarm.setRepeating(0, triggerAt, interval);

        endOfDayAlertAlarm = new ConnectionAlarm(context, "com.ixtetor.android.apis.action.END_OF_DAY_ALERT");
        cal.set(12, 50);
        cal.set(13, 0);
        triggerAt = cal.getTime().getTime();
        endOfDayAlertAlarm.setRepeating(0, triggerAt, interval);

    }

    /**
     * Shared by the task classes in this package for logging.
     */
    static final String TAG = AbstractConnectionController.class.getSimpleName();
}

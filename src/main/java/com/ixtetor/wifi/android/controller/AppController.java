/*
 * Runs the connection state machine. Subclasses turn system events into StatusState objects for
 * changeState, which stores each new state and passes it to every ConnectionListener unless the
 * lock is set. Blocking work such as the internet check, connect, logoff and update check runs on
 * new threads through the task classes, for example checkInternet on the CheckInternetTask thread.
 * For that reason currentState, locked and checkingInternet are volatile, and changeState and
 * setLocked are synchronized. A session counts as online while connection holds an OnlineState;
 * onConnectionResult sets it and starts the QoS upload and update check, and scheduleAlerts sets
 * the repeating alarms.
 */
package com.ixtetor.wifi.android.controller;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.history.HistoryManager;
import com.ixtetor.wifi.android.model.RecordInfo;
import com.ixtetor.wifi.android.qos.QoSUploader;
import com.ixtetor.wifi.android.service.ConnectionAlarm;
import com.ixtetor.wifi.android.service.NotificationHelper;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.android.status.StatusState;
import com.ixtetor.wifi.android.status.AssociatedState;
import com.ixtetor.wifi.android.status.CheckingInternetState;
import com.ixtetor.wifi.android.status.DisconnectingState;
import com.ixtetor.wifi.android.status.OnlineState;
import com.ixtetor.wifi.android.status.UnassociatedState;
import com.ixtetor.wifi.android.status.NoInternetState;
import com.ixtetor.wifi.android.status.ScanningState;
import com.ixtetor.wifi.android.status.AssociatingState;
import com.ixtetor.wifi.android.status.ObtainingIpState;
import com.ixtetor.wifi.android.status.WifiSwitchState;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.api.HotspotInfo;
import com.ixtetor.wifi.cookie.Cookie;
import com.ixtetor.wifi.cookie.CookieManager;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.update.ModuleUpdateInfo;
import com.ixtetor.wifi.update.UpdateManager;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the connection state, the best hotspot, the listeners and the alarms; subclasses supply
 * the reactions to system network events.
 */
public abstract class AppController implements ConnectionHost {
    /**
     * The state before the last accepted change; it is written only in changeState and init.
     */
    private StatusState previousState;
    /**
     * Repeating alarms set by scheduleEndOfDayAlarm; null when none is set, which
     * cancelEndOfDayAlarms relies on.
     */
    private ConnectionAlarm endOfDayAlarm;
    private ConnectionAlarm endOfDayAlertAlarm;

    /**
     * The repeating duration alarm; each scheduleConnectionAlarm stores a new one here, and
     * cancelConnectionAlarm sets it back to null.
     */
    private ConnectionAlarm connectionAlarm;
    /**
     * The WifiHelper singleton, taken in init, and used for the SSID, scan results, Wi-Fi state
     * and association.
     */
    protected WifiHelper wifiInfo;
    /**
     * While true, changeState ignores every transition except Wi-Fi turning off; volatile because
     * background task threads set and read it.
     */
    private volatile boolean locked;
    /**
     * Non-null means the network is up; its type tells a provider session from other internet
     * access, as isIxtetorOnline checks.
     */
    protected OnlineState connection;
    /**
     * Never null after init; volatile so task threads read the latest value outside changeState.
     */
    private volatile StatusState currentState;
    /**
     * The partner hotspot chosen from the last scan, or null; hasCandidateSsid and switchToBestAp
     * read it.
     */
    private HotspotInfo bestSsid;
    private Context context;
    /**
     * The relation of the current SSID to the configured customer, as getSsidMode computes it:
     * HOME, ROAMING, 3RDPARTY or UNKNOWN.
     */
    private SsidMode ssidMode;
    /**
     * A CopyOnWriteArrayList of ConnectionListener, created in init.
     */
    private List listeners;

    /**
     * Set when a data update is found with no listener attached, and read later through
     * isUpgradeFound; onUpdateSuccess clears it.
     */
    private boolean upgradeFound;
    /**
     * The same kind of flag for a new app version, read through isMarketUpgradeFound and written
     * by setUpgradeNotified.
     */
    private boolean marketUpgradeFound;
    /**
     * Set before a CheckInternetTask starts and cleared when it ends, so checkInternetState starts
     * only one check at a time.
     */
    volatile boolean checkingInternet;

    public AppController(Context c) {
        context = c;
        // Everything else in the class needs the listener list, wifiInfo and starting state that
        // init creates, so it runs before the constructor returns.
        init();
    }

    /**
     * Returns whether connecting may go ahead. When the charge is unconfirmed but auto-switch or
     * notify is on, auto-connect is turned off and the method still returns true.
     */
    private boolean checkChargeConfirmation() {
        boolean b = true;
        AppPreferences settings = new AppPreferences();
        if (settings.isRememberMe() || settings.isChargeConfirmedOneTime()) {
            // charge already confirmed, nothing to ask; a one-time confirmation covers this login only
            settings.setChargeConfirmedOneTime(false);
        } else if (isAutoSwitchEnabled() || isNotifyEnabled()) {
            // Auto-connect is switched off in the settings for later attempts, while this attempt
            // still goes ahead.
            setAutoConnect(false);
        } else {
            // Example: with neither confirmation flag set and both modes off, listeners get
            // EVENT_CONFIRM_CHARGE and autoConnect starts no ConnectTask.
            notifyListeners(ConnectEvent.EVENT_CONFIRM_CHARGE);
            b = false;
        }
        return b;
    }

    private void checkForUpdates() {
        UpdateManager checker = UpdateManager.getInstance();
        // shouldCheckUpdate decides whether a check is due; the check then runs in UpdateCheckTask
        // on a new thread, so this method returns at once.
        if (checker.shouldCheckUpdate(0, 0)) {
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
        Logger.logInfo(TAG, "Start checking internet");

        try {
            PhoneBookRecord pageConfig = PhonebookDatabase.getInstance().findFirstRecord("SSID", wifiInfo.getCurrentSsid());
            ConfigDatabase appConfig = ConfigDatabase.getInstance();
            String checkingPage;
            String checkingPageContent;
            if(pageConfig != null) {
                checkingPage = pageConfig.getPageUrl();
                checkingPageContent = pageConfig.getPortalUrl();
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
            b = IxtetorManager.getInstance().checkInternet(this.getCurrentSsid(), timeout * 1000);
        } catch(Exception e) {
            Logger.logDebugException(TAG, e);
        }

        Logger.logInfo(TAG, "Checking internet result:" + b);

        // Reports the result first, so the online check on the next line sees the new connection.
        this.onConnectionResult(b, CookieManager.getInstance().isCookieValidFor(this.getCurrentSsid()));
        // After a failed check, or internet without a provider session, auto-connect may start a
        // provider login if the settings allow it.
        if(!this.isIxtetorOnline() && this.isAutoConnectAllowed()) {
            this.autoConnect();
        }

        return b;
    }

    /**
     * Returns the entry with this app's package name, or null when there is none.
     */
    private ModuleUpdateInfo findInstalledApp(ModuleUpdateInfo[] appList) {
        String packageName = WifiApplication.getAppContext().getPackageName();
        int length = appList.length;
        ModuleUpdateInfo app;
        // A linear scan in list order; the first entry whose module name exactly equals the
        // package name wins.
        for(int i = 0; i < length; i++) {
            app = appList[i];
            if(app.getModuleName().equals(packageName)) {
                return app;
            }
        }

        return null;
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
    void onUpdateInfo(ModuleUpdateInfo[] appList) {
        if(appList != null && appList.length > 0) {
            ModuleUpdateInfo app = findInstalledApp(appList);
            // Finding this package's entry selects EVENT_NEW_APP_FOUND or marketUpgradeFound. A
            // list without it selects EVENT_NEW_DATA_FOUND or upgradeFound.
            if(app != null) {
                // With the REDIRECT update way, the download URL is saved in the settings before
                // the listeners or the notification are told.
                if("REDIRECT".equalsIgnoreCase(app.getUpdateWay())) {
                    new AppPreferences().setAppUpgradeUrl(app.getDownloadURL());
                }

                if(this.listeners.size() > 0) {
                    this.notifyListeners(ConnectEvent.EVENT_NEW_APP_FOUND);
                } else {
                    this.marketUpgradeFound = true;
                    NotificationHelper.getInstance().showNotification(StringIds.main_app_name, StringIds.settings_upgrade_new_version_at_market);
                }
            } else if(this.listeners.size() > 0) {
                this.notifyListeners(ConnectEvent.EVENT_NEW_DATA_FOUND);
            } else {
                this.upgradeFound = true;
                NotificationHelper.getInstance().showNotification(StringIds.main_app_name, StringIds.settings_upgrade_found);
            }
        }
    }

    /**
     * An empty SSID returns false without asking wifiInfo to connect.
     */
    private boolean associate(String ssid, String input) {
        boolean b = false;
        if(!TextUtils.isEmpty(ssid)) {
            // The second argument is the WEP key from the phonebook, or an empty string, as
            // switchToBestAp passes it.
            b = this.wifiInfo.associate(ssid, input);
        }
        return b;
    }

    public void cancelEndOfDayAlarms() {
        // Each alarm is cancelled and its reference cleared, so a second call does nothing.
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
        Logger.logDebug(TAG, "scheduleConnectionAlarm");
        if (!isIxtetorOnline()) {
            Logger.logDebug(TAG, "not connected, do not need an alarm");
            return;
        }
        // The interval is in minutes; zero or less means no alarm.
        long alarmInterval = new AppPreferences().getAlertSetting();
        if (alarmInterval <= 0L) {
            Logger.logDebug(TAG, "do not need an alarm from config");
            return;
        }
        Logger.logInfo(TAG, "Connection alarm interval:" + alarmInterval);
        // A new ConnectionAlarm with the connection-alarm action; the reference is kept so
        // cancelConnectionAlarm can cancel it.
        connectionAlarm = new ConnectionAlarm(context, "com.ixtetor.android.apis.action.CONNECTION_ALARM");
        // Example: a 30-minute setting gives 1800000 ms.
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
        Logger.logInfo(TAG, String.format("Connection alarm trigger after %d MS", triggerAt));
        // After the first trigger the alarm repeats every interval on the same
        // ELAPSED_REALTIME_WAKEUP clock, waking the device.
        connectionAlarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, millisToNext);
    }

    public void cancelConnectionAlarm() {
        if (connectionAlarm != null) {
            connectionAlarm.cancel();
            connectionAlarm = null;
        }
    }

    /**
     * Re-reads the SSID and scan results from wifiInfo, so a changed mode or best hotspot
     * notifies, then sends the current state once more even if nothing changed.
     */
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
    public HotspotInfo selectBestSsid(List scanResultList) {
        List hotspotList = new ArrayList();
        if (scanResultList == null || hotspotList == null) {
            return null;
        }
        Logger.logDebug(TAG, "Selecting best ssid from "+ scanResultList.size());

        for (Object obj : scanResultList) {
            ScanResult scanResult = (ScanResult) obj;
            HotspotInfo hotSpot = new HotspotInfo();
            hotSpot.setName(wifiInfo.unquoteSsid(scanResult.SSID));
            // ScanResult.level is the signal strength in dBm, passed on unchanged.
            hotSpot.setSignalStrength(scanResult.level);
            hotspotList.add(hotSpot);
        }
        // selectNetwork chooses among all the scanned hotspots; the choice itself is made inside
        // the library.
        HotspotInfo bestHotspot = IxtetorManager.getInstance().selectNetwork(hotspotList);
        if (bestHotspot != null) {
            Logger.logDebug(TAG, "Selected best ssid:" + bestHotspot.getName());
        } else {
            Logger.logDebug(TAG, "No Ixtetor parters.");
        }
        return bestHotspot;
    }

    protected abstract void onConnectAttempt();

    /**
     * The connection is cleared after the state change.
     */
    public void switchState(int stateId) {
        // stateId is a WifiManager Wi-Fi state, as changeState also passes one to this
        // constructor.
        changeState(new WifiSwitchState(this, stateId));
        setConnection(null);
    }

    public abstract void onNetworkStateChanged(NetworkInfo networkInfo);

    public abstract void onSupplicantStateChanged(SupplicantState supplicantState);

    public void removeListener(ConnectionListener listener){
        // A null listener is ignored, and removing a listener that was never added does nothing.
        if(listener != null){
            this.listeners.remove(listener);
        }
    }

    /**
     * Wi-Fi disabling or disabled overrides the requested state and clears the lock, so that state
     * always gets through. Otherwise a locked controller or an equal state changes nothing and
     * notifies nobody.
     */
    public synchronized void changeState(StatusState s) {
        StatusState newState = null;
        int state = wifiInfo.getWifiState();
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_DISABLED:
                setLocked(false);
                newState = new WifiSwitchState(this, state);
                break;
            default:
                newState = s;
                break;
        }
        // Example: while switchToBestAp holds the lock, a ScanningState from a scan event is
        // dropped, not queued.
        if (!isLocked()) {
            // currentState is never null here because init sets it before any change.
            if (!currentState.equals(newState)) {
                Logger.logInfo(TAG, "change state from " + currentState + " to " + newState);
                // Equality is StatusState.equals, so a new object equal to the current state is no
                // change; previousState moves only on a real change.
                previousState = currentState;
                currentState = newState;
                notifyListeners(currentState);
            }
        }
    }

    public void setConnection(OnlineState c) {
        // Only stores the reference; unlike changeState it notifies nobody.
        if (connection == c) {
            return;
        }
        connection = c;
    }

    /**
     * Notifies listeners only when the best hotspot actually changes.
     */
    protected void setBestSsid(HotspotInfo newBest) {
        if (bestSsid != newBest) {
            // A change from a hotspot to null reaches equals(null), which is false by the equals
            // contract, so that change also notifies.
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
     * Runs on the caller's thread, which may be a background task thread; the list is copied on
     * write, so the UI thread may add or remove a listener meanwhile.
     */
    public void notifyListeners(Object state) {
        for (Object o : listeners) {
            ConnectionListener listener = (ConnectionListener) o;
            // Each listener is called synchronously in list order; an exception from one stops the
            // rest.
            listener.update(this, state);
        }
    }

    protected void saveHistory(String ssid, String userName) {
        RecordInfo history = new RecordInfo();
        history.setSsid(ssid);
        history.setUserName(userName);
        // The attempt time is Utils' current timestamp, unlike the elapsedRealtime values used for
        // the connected and disconnected times.
        history.setAttemptTime(Utils.getCurrentTimestamp());
        // The record starts with error code -1; a failed login then passes the login code to
        // HistoryManager.updateRecord.
        history.setErrorCode(-1);
        HistoryManager.getInstance().addRecord(history);
    }

    public void setAutoConnect(boolean enable) {
        // Stored as the auto-login setting, which DefaultSsidSelector.isAutoConnectAllowed reads.
        new AppPreferences().setAutoLogin(enable);
    }

    /**
     * Online: the state changes before the connection is set. Offline: the connection is cleared
     * first, so listeners already see no connection when notified.
     */
    public void onConnectionResult(boolean connected, boolean ixtetor) {
        if (connected) {
            OnlineState onlineState;
            if (ixtetor) {
                // ixtetor is true when the session cookie is valid for the current SSID, as
                // checkInternet passes it.
                onlineState = new OnlineState(this, OnlineType.ONLINE_TYPE_IXTETOR);
                RecordInfo history = new RecordInfo();
                history.setSsid(this.getCurrentSsid());
                // The start time is on the elapsedRealtime clock, as are the alarm and duration
                // maths.
                history.setConnectedTime(SystemClock.elapsedRealtime());
                // Only the check that finds the new session starts its duration.
                if (!isIxtetorOnline()) HistoryManager.getInstance().updateRecord(history);
            } else {
                onlineState = new OnlineState(this, OnlineType.ONLINE_TYPE_OTHERS);
            }

            this.changeState(onlineState);
            this.setConnection(onlineState);
            // Every online result, with or without a provider session, starts the QoS upload and
            // an update check.
            QoSUploader.getInstance().startUpload();
            this.checkForUpdates();
        } else {
            this.setConnection(null);
            this.changeState(new NoInternetState(this));
        }

    }

    public boolean isIxtetorSsid(String ssid) {
        boolean b = false;
        // True when the phonebook has a record for this SSID; a null or empty SSID skips the
        // lookup.
        if(!TextUtils.isEmpty(ssid) && PhonebookDatabase.getInstance().findFirstRecord("SSID", ssid) != null) {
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
            // indexOf uses equals, so an equal listener counts as a duplicate.
            int index = listeners.indexOf(listener);
            if (index == -1) {
                listeners.add(listener);
            }
            listener.update(this, currentState);
        }
    }

    public void onSsidChanged(String ssid) {
        Logger.logDebug(TAG, "ssid changed:" + ssid);
        // If getSsidMode throws on a non-numeric CustomerID, the mode stays unchanged.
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
                Logger.logDebug(TAG, "ignore empty scanResults");
                return;
            }
        }

        // Example: when not associated, a null list makes selectBestSsid return null, so bestSsid
        // becomes null and listeners are told if it was set.
        setBestSsid(selectBestSsid(scanResultList));
        // A finished scan leaves ScanningState: Disconnected when there is no SSID, Offline when
        // there is one.
        if (currentState instanceof ScanningState) {
            if (TextUtils.isEmpty(ssid)) {
                changeState(new UnassociatedState(this));
            } else {
                changeState(new NoInternetState(this));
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
            PhoneBookRecord pageConfig = PhonebookDatabase.getInstance().findFirstRecord("SSID", ssid);
            if (pageConfig != null) {
                String customerIdStr = ConfigDatabase.getInstance().getValue("CustomerID");
                // The comparison is numeric, so a CustomerID of 007 matches a record port of 7.
                if (!TextUtils.isEmpty(customerIdStr) && Integer.parseInt(customerIdStr) == pageConfig.getPort()) {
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
        // Writes marketUpgradeFound, which isMarketUpgradeFound reads.
        marketUpgradeFound = notified;
    }

    public abstract boolean isAutoConnectAllowed();

    /**
     * synchronized like changeState, so the lock cannot change in the middle of a state change.
     */
    public synchronized void setLocked(boolean param) {
        Logger.logInfo(TAG, "LockState:" + param);
        locked = param;
    }

    // This version's settings have no auto-switch or notify option.
    public boolean isAutoSwitchEnabled() {
        return false;
    }

    public boolean isNotifyEnabled() {
        return false;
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
     * Called from the constructor; it starts in UnassociatedState so changeState can always
     * compare against a state.
     */
    public void init() {
        listeners = new CopyOnWriteArrayList();
        wifiInfo = WifiHelper.getInstance();

        currentState = new UnassociatedState(this);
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
        // True only during ObtainingIpState, while the network is still getting its address.
        return currentState instanceof ObtainingIpState;
    }

    public StatusState getCurrentState() {
        return currentState;
    }

    /**
     * Blocks for up to 30 s, so it runs on a task thread. It returns false without switching when
     * already on a provider SSID or when there is no best hotspot.
     */
    protected boolean switchToBestAp() {
        boolean connected = false;
        // This variable first holds the current SSID, used only for the provider check, and then
        // the best hotspot's name.
        String bestSsidString = wifiInfo.getCurrentSsid();
        if (isIxtetorSsid(bestSsidString)) {
            Logger.logWarning(TAG, "Ixtetor customer connected,do not switch");
            return false;
        }
        if (bestSsid != null) {
            bestSsidString = bestSsid.getName();
        } else {
            bestSsidString = null;
        }

        if (TextUtils.isEmpty(bestSsidString)) {
            return false;
        }

        // AssociatingState is set before the lock is taken; with the lock set first, changeState
        // would drop it.
        changeState(new AssociatingState(this));
        setConnection(null);
        // The lock keeps other events from replacing AssociatingState during the wait.
        setLocked(true);
        PhoneBookRecord pageConfig = PhonebookDatabase.getInstance().findFirstRecord("SSID", bestSsidString);
        String input = "";
        if (pageConfig != null) {
            // The WEP key comes from the best SSID's phonebook record; with no record, an empty
            // key is passed.
            input = pageConfig.getWepKey();
        }

        // Success is judged by the polling below.
        associate(bestSsidString, input);

        // 30000 ms allows about 30 one-second polls.
        long maxTime = 30000L;
        Logger.logWarning(TAG, "switch AP maxTime:" + maxTime);

        long startTime = SystemClock.elapsedRealtime();
        long endTime = startTime + maxTime;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Polls once a second until timeout or a CONNECTED Wi-Fi network on the best SSID (the
        // network left behind may still be CONNECTED). An interrupt only shortens one sleep.
        for (long currentTime = startTime; currentTime < endTime && connected == false; currentTime = SystemClock.elapsedRealtime()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // An absent or non-Wi-Fi active network leaves connected unchanged, and the loop goes
            // on.
            if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if(networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED
                        && bestSsidString.equals(wifiInfo.getCurrentSsid())) {
                    connected = true;
                } else {
                    connected = false;
                }
            }
        }

        // The lock must be released first, or the final changeState would be ignored.
        setLocked(false);
        if (connected) {
            Logger.logWarning(TAG, "switch to " + wifiInfo.getCurrentSsid() + " success");
            changeState(new AssociatedState(this));
            // Logs in straight away on the new AP, still on this thread.
            onConnectedAp();
        } else {
            Logger.logWarning(TAG, "switch AP failed");
            // After a failed switch, a device still associated with some SSID is shown as AP
            // connected.
            if(!TextUtils.isEmpty(wifiInfo.getCurrentSsid())) {
                changeState(new AssociatedState(this));
            } else {
                changeState(new UnassociatedState(this));
            }
        }

        return connected;
    }

    public boolean hasCandidateSsid() {
        // Needs Wi-Fi to be on as well as a best hotspot from the last scan.
        return wifiInfo.isWifiEnabled() && bestSsid != null;
    }

    /**
     * Returns 0 when there is no session, or when the start time is 0 or later than now on the
     * elapsed clock.
     */
    public long getConnectStartTime() {
        long startTime;
        Cookie connReq = CookieManager.getInstance().getCookie();
        if (connReq != null) {
            startTime = connReq.getConnectedTimeSinceBoot();
        } else {
            startTime = 0;
        }
        // A start later than now cannot belong to this boot, for instance one saved before a
        // reboot, because elapsedRealtime starts from zero at boot.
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
        Logger.logInfo(TAG, "try to checkInternetState");
        if (wifiInfo.isWifiEnabled() && !isBusy()) {
            String currentSsid = wifiInfo.getCurrentSsid();
            Logger.logInfo(TAG, "CurrentSSID:" + currentSsid);
            if (TextUtils.isEmpty(currentSsid)) {
                if (hasCandidateSsid() && isAutoConnectAllowed()) {
                    Logger.logInfo(TAG, "Auto connecting");
                    autoConnect();
                }
            } else if (!checkingInternet) {
                // The flag is set here on the calling thread before the task starts, so two quick
                // calls cannot both start a check.
                checkingInternet = true;
                new Thread(new CheckInternetTask(this)).start();
            }

        } else {
            Logger.logInfo(TAG, "abort checking for:" + getCurrentState());
        }

    }

    public boolean isBusy() {
        // Transitional states, as StatusState defines them, keep checkInternetState from starting
        // anything.
        return getCurrentState().isTransitional();
    }

    /**
     * With no account the listeners are asked to check it; when the charge confirmation returns
     * false, nothing starts.
     */
    public void autoConnect() {
        AppPreferences settings = new AppPreferences();
        if (!settings.isLoginRequired()) {
            notifyListeners(ConnectEvent.EVENT_CHECK_ACCOUNT);
        } else if (checkChargeConfirmation()) {
            new Thread(new ConnectTask(this)).start();
        }
    }

    public boolean hasConnection() {
        return connection != null;
    }

    public boolean isIxtetorOnline() {
        return connection != null && connection.getType() == OnlineType.ONLINE_TYPE_IXTETOR;
    }

    /**
     * Starts ConnectRetryTask on a new thread; unlike autoConnect, it makes no account or charge
     * check first.
     */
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
        Cookie connectionReq = CookieManager.getInstance().getCookie();
        if (connectionReq != null) {
            startTime = connectionReq.getConnectedTimeSinceBoot();
        } else {
            startTime = currentTime;
        }
        // Whole minutes, truncated: 150000 ms gives 2. With no session the start is now, so 0.
        long minutes = (currentTime - startTime)/1000/60;
        String message = context.getString(StringIds.f_main_status_connection_duration, minutes);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        int alertMode = new AppPreferences().getAlertMode();
        Logger.logDebug(TAG, "alertMode=" + alertMode);
        int defaults;
        // Maps alert mode to the notification's defaults: 1 vibrates, 2 plays the sound, 3 does
        // all, anything else none.
        switch (alertMode) {
            case 2:
                defaults = Notification.DEFAULT_SOUND;
                break;
            case 1:
                defaults = Notification.DEFAULT_VIBRATE;
                break;
            case 3:
                defaults = Notification.DEFAULT_ALL;
                break;
            default:
                defaults = 0;
                break;
        }
        // The toast and the status notification carry the same text; the alert mode only chooses
        // the sound and vibration defaults.
        NotificationHelper.getInstance().showStatusNotification(getStringRes(StringIds.main_app_name), message, defaults);
    }

    /**
     * The alarm fires daily at 23:59:59 and the alert at 23:50:00 on the same day, wall-clock
     * milliseconds, in the fixed zone.
     */
    public void scheduleEndOfDayAlarm() {
        Logger.logDebug(TAG, "scheduleEndOfDayAlarm");
        endOfDayAlarm = new ConnectionAlarm(context, "com.ixtetor.android.apis.action.END_OF_DAY");
        long interval = AlarmManager.INTERVAL_DAY;
        Calendar cal = Calendar.getInstance(getTimeZone());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        // The MILLISECOND field is kept from the current time, so the trigger falls within a
        // second after 23:59:59.
        long triggerAt = cal.getTime().getTime();
        endOfDayAlarm.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval);

        endOfDayAlertAlarm = new ConnectionAlarm(context, "com.ixtetor.android.apis.action.END_OF_DAY_ALERT");
        // The same calendar is reused, so only the minute and second change and the hour stays 23.
        cal.set(Calendar.MINUTE, 50);
        cal.set(Calendar.SECOND, 0);
        triggerAt = cal.getTime().getTime();
        // Both alarms repeat every INTERVAL_DAY, 86400000 ms.
        endOfDayAlertAlarm.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval);

    }

    /**
     * getString, getSsidMode, isConnected and hasPartnerHotspot forward to getStringRes,
     * getSsidModeValue, isIxtetorOnline and hasCandidateSsid.
     */
    public String getString(int resId) {
        return getStringRes(resId);
    }

    public SsidMode getSsidMode() {
        return getSsidModeValue();
    }

    public boolean isConnected() {
        return isIxtetorOnline();
    }

    public boolean hasPartnerHotspot() {
        return hasCandidateSsid();
    }

    /** Auto-login may start: it is on, a partner hotspot is in range and the app is not logged in already. */
    public boolean canAutoLogin() {
        return hasCandidateSsid() && !isIxtetorOnline() && isAutoConnectAllowed();
    }

    public void sendEvent(ConnectEvent event) {
        notifyListeners(event);
    }

    /** The end of the day ends the session the app logged in; other events go to the listeners. */
    public void handleEvent(ConnectEvent event) {
        if (event == ConnectEvent.EVENT_END_OF_DAY) {
            // Only a provider session is ended; other internet connections are left alone.
            if (isIxtetorOnline()) {
                disconnect();
            }
        } else {
            notifyListeners(event);
        }
    }

    /** Logs off the hotspot session on a task thread. */
    public void disconnect() {
        new Thread(new DisconnectTask(this)).start();
    }

    final void logoff() {
        changeState(new DisconnectingState(this));
        // A code of 0 counts as success here, as for login in DefaultSsidSelector.
        int code = IxtetorManager.getInstance().logoff();
        if (code == 0) {
            // The alarms are cancelled first, so no duration alarm fires after the session ends.
            cancelAlerts();
            setConnection(null);
            RecordInfo history = new RecordInfo();
            history.setDisconnectedTime(SystemClock.elapsedRealtime());
            history.setErrorCode(9999998);
            HistoryManager.getInstance().updateRecord(history);
            // After logoff the device stays on the AP, so the state is AssociatedState with no
            // connection.
            changeState(new AssociatedState(this));
            notifyListeners(ConnectEvent.EVENT_LOGOFF_SUCCESS);
        } else {
            // Back to the session state first, so the failure text is the last thing shown.
            changeState(connection);
            ConnectEvent.EVENT_LOGOFF_FAILED.setState(code);
            notifyListeners(ConnectEvent.EVENT_LOGOFF_FAILED);
        }
    }

    /**
     * Called after a successful login; it sets both the duration alarm and the end-of-day alarms.
     */
    public void scheduleAlerts() {
        scheduleConnectionAlarm();
        scheduleEndOfDayAlarm();
    }

    public void cancelAlerts() {
        cancelConnectionAlarm();
        cancelEndOfDayAlarms();
    }

    public void onEndOfDayAlert() {
        // At the end-of-day alert, the user is shown the session duration so far.
        showConnectionDuration();
    }

    public void onUpdateSuccess() {
        // Clears the data-update flag only; marketUpgradeFound stays as it is.
        setUpgradeFound(false);
    }

    public void destroy() {
        // Only drops the listeners; the alarms and the connection stay as they are.
        listeners.clear();
    }

    /**
     * Shared by the task classes in this package for logging.
     */
    static final String TAG = AppController.class.getSimpleName();
}

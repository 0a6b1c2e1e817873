/*
 * Runs hotspot login and logoff for the roaming client and returns integer result codes: 0 means
 * success, and 1000 is the generic failure default. EAP or IEEE8021X networks are handled by an
 * EapConnector; every other network goes through the shared WisprController. Each public call
 * checks its inputs and WiFi state first, and uses a volatile flag to turn away a call made while
 * one of the same kind is in progress. When QoS is enabled, a record is created before the
 * attempt, a QoS session wraps the controller call, and the finally block stores the elapsed
 * seconds and the result. A successful login saves a Cookie; logoff requires one and clears it
 * only on success.
 */
package com.ixtetor.wifi.roaming;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixtetor.wifi.android.qos.DetailedRecord;
import com.ixtetor.wifi.android.qos.QoSUploader;
import com.ixtetor.wifi.android.qos.RecordReporter;
import com.ixtetor.wifi.android.qos.SimpleRecord;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.api.SessionState;
import com.ixtetor.wifi.cookie.Cookie;
import com.ixtetor.wifi.cookie.CookieManager;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.eap.EapConnector;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.wispr.WisprController;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import javax.net.ssl.SSLException;

public class WifiRoamingManager {
    /**
     * A single controller created in the constructor, shared by non-EAP login and logoff.
     */
    private WisprController loginWorker;
    /**
     * Set once the argument checks pass; every later early return clears it by hand before the
     * try, and the finally clears it otherwise.
     */
    private volatile boolean loggingIn;
    /**
     * Set only after every early return in logoff, so those returns never have to reset it.
     */
    private volatile boolean loggingOff;
    private String logTag = "WifiRoaming";

    public WifiRoamingManager() {
        this.loginWorker = new WisprController();
    }

    /**
     * Associates with the SSID using the WEP key from its first phonebook record. Returns true only
     * if the network reaches CONNECTED and the current SSID equals the requested one. Returns
     * false at once when the SSID is empty or has no phonebook record.
     */
    private boolean switchAp(String ssid) {
        int wait_interval = 1000; // poll interval
        int max_wait_time = 30 * 1000; // give up after 30 seconds

        boolean result = false;
        if (TextUtils.isEmpty(ssid)) {
            return result;
        }
        PhoneBookRecord record = PhonebookDatabase.getInstance().findFirstRecord("SSID", ssid);
        if (record == null) {
            return result;
        }
        String userCredentials = record.getWepKey();
        WifiHelper.getInstance().associate(ssid, userCredentials);
        // Uses the boot-relative clock, so changing the wall clock cannot stretch or shorten the
        // 30-second wait.
        long switchDeadline = SystemClock.elapsedRealtime()+ max_wait_time;
        boolean switched = false;
        Logger.logDebugMessage(logTag, "switch AP maxTime:"+max_wait_time);
        // The string "connectivity" is the platform's Context.CONNECTIVITY_SERVICE key.
        ConnectivityManager connManager = (ConnectivityManager)IxtetorManager.getInstance().getContext().getSystemService("connectivity");
        NetworkInfo info = null;
        // The clock is read before each sleep, so with 1000 ms sleeps there are about 30 polls,
        // and the last one can land just past the deadline.
        for (long currentTime = SystemClock.elapsedRealtime(); currentTime < switchDeadline; currentTime = SystemClock.elapsedRealtime()) {
            //wait for a while
            try {Thread.sleep(wait_interval);
            } catch (InterruptedException e1) {}

            //check wifi info
            info = connManager.getActiveNetworkInfo();
            // A null or non-WiFi active network counts as not yet switched.
            if ((info == null) || (info.getType() != ConnectivityManager.TYPE_WIFI)) {
                continue;
            }
            // the network left behind may still be CONNECTED: wait for the requested SSID
            switched = info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED
                    && ssid.equals(WifiHelper.getInstance().getCurrentSsid());
            if(switched) {
                break;
            }
        }

        if (switched) {
            // Re-reads the SSID after the loop rather than reusing the value the loop compared.
            result = ssid.equals(WifiHelper.getInstance().getCurrentSsid());
            return result;
        }

        Logger.logDebugMessage(logTag, "switch AP failed");
        return result;
    }

    /**
     * Ends the current session. remainTime reaches only the WISPr controller. Codes: 0 when there
     * is no current SSID, 1041 while another logoff runs, 1006 when the SSID is not in the scan
     * results, 1024 when no cookie is saved, 1005 when EAP removal fails.
     */
    public int logoff(int remainTime) {
        int errorCode = 1000;
        String errorMessage = "";

        Logger.logDebug(logTag, "Do logoff...");

        if (this.loggingOff) {
            errorCode = 1041;
            Logger.logDebug(logTag, "logoff already, ignored this logoff");
            return errorCode;
        }

        String ssid = WifiHelper.getInstance().getCurrentSsid();
        if (TextUtils.isEmpty(ssid)) {
            // No current SSID is treated as already logged off, so the cookie and the flag are
            // left untouched.
            errorCode = 0;
            return errorCode;
        }

        Context context = IxtetorManager.getInstance().getContext();

        ScanResult selectedResult = WifiHelper.getInstance().findScanResult(ssid);
        if (selectedResult == null) {
            errorCode = 1006;
            return errorCode;
        }

        String detailedSecurityType = WifiHelper.getInstance().getScanResultSecurity(selectedResult);
        Cookie cookie = CookieManager.getInstance().getCookie();
        if (cookie == null) {
            errorCode = 1024;
            return errorCode;
        }
        this.loggingOff = true;

        // Stays 0 when QoS is off; it is read only in the finally, under the QoS check.
        long logoffRequestTimeSinceBoot = 0L;
        SimpleRecord simpleRecorder = null;
        if (ConfigDatabase.getInstance().isQosEnabled()) {
            simpleRecorder = new SimpleRecord();
            RecordReporter.saveDataRecord(IxtetorManager.getInstance().getContext(), cookie, cookie.getUserName(), simpleRecorder);
            logoffRequestTimeSinceBoot = SystemClock.elapsedRealtime();
        }
        try {
            // EAP networks are left by removing the network, not by a WISPr logoff; this return
            // still runs the finally, which clears the cookie when the code is 0.
            if ((detailedSecurityType.equals("EAP")) || (detailedSecurityType.equals("IEEE8021X"))) {
                EapConnector connector = new EapConnector(context);
                boolean result = connector.removeCurrentNetwork();
                if (result) {
                    errorCode = 0;
                } else {
                    errorCode = 1005;
                }
                return errorCode;
            }

            if (ConfigDatabase.getInstance().isQosEnabled()) {
                QoSUploader.getInstance().beginSession(cookie.getSessionId());
            }

            // The controller's code becomes the result directly, so any nonzero value marks the
            // QoS session as failed.
            errorCode = this.loginWorker.logoff(remainTime);

            if (ConfigDatabase.getInstance().isQosEnabled()) {
                boolean isFailed = errorCode != 0;
                QoSUploader.getInstance().endSession(isFailed);
            }
            return errorCode;
        } catch (IOException e) {
            Logger.logDebugException(logTag, e);
            errorMessage = "error:" + e;
            // MalformedURLException is a subclass of IOException and maps to 1022, the same code
            // as URISyntaxException; other I/O failures map to 1009.
            if (!(e instanceof MalformedURLException)) {
                errorCode = 1009;
            } else {
                errorCode = 1022;
            }
            return errorCode;
        } catch (URISyntaxException e) {
            errorCode = 1022;
            Logger.logDebugException(logTag, e);
            errorMessage = "error:" + e;
            return errorCode;
        } catch (Exception e) {
            errorCode = 1000;
            Logger.logDebugException(logTag, e);
            errorMessage = "error:" + e;
            return errorCode;
        } finally {
            this.loggingOff = false;
            // A failed logoff keeps the cookie, so the session stays on record for another
            // attempt.
            if (errorCode == 0) {
                CookieManager.getInstance().clearCookie();
            }
            if (ConfigDatabase.getInstance().isQosEnabled()) {
                // ends the QoS session a thrown logoff left open (no-op once ended)
                QoSUploader.getInstance().endSession(true);
                long logoffSpentTime = SystemClock.elapsedRealtime() - logoffRequestTimeSinceBoot;
                // The cast binds before the division, so this is integer division on milliseconds:
                // 2999 ms gives 2 seconds.
                RecordReporter.saveSimpleRecord((int) logoffSpentTime / 1000, errorCode, errorMessage, simpleRecorder);
            }

            Logger.logInfo(logTag, "Logoff result code: " + errorCode);
        }
    }

    /**
     * Checks run in this order: 1035 when remainTime is not positive, 1028 for a null sessionState
     * or empty SSID, 1041 while another login runs, 1006 when the SSID is not in the scan results,
     * 1029 when the security type does not match the phonebook. Then come 1021 for a missing user
     * name or password (non-EAP only), 105 when the switch fails, and 1056 on an SSL failure.
     */
    public int login(String ssid, String userName, String password, int remainTime, SessionState sessionState) {
        int errorCode = 1000;

        Logger.logDebug(logTag, "Do login, remain time: " + remainTime);

        // Argument checks come before the flag, so a bad call never sets loggingIn.
        if (remainTime <= 0) {
            errorCode = 1035;
            return errorCode;
        }

        if (sessionState == null) {
            errorCode = 1028;
            return errorCode;
        }

        if (TextUtils.isEmpty(ssid)) {
            errorCode = 1028;
            Logger.logDebug(logTag, "SSID is null, can not do login");
            return errorCode;
        }

        if (this.loggingIn) {
            errorCode = 1041;
            Logger.logDebug(logTag, "login already, ignored this login");
            return errorCode;
        }
        this.loggingIn = true;

        Context context = IxtetorManager.getInstance().getContext();

        ScanResult selectedResult = WifiHelper.getInstance().findScanResult(ssid);
        if (selectedResult == null) {
            // The flag is already set but the try has not started, so these returns must clear it
            // themselves.
            this.loggingIn = false;
            errorCode = 1006;
            return errorCode;
        }

        if (!PhonebookDatabase.getInstance().isSecurityTypeMatching(ssid)) {
            this.loggingIn = false;
            errorCode = 1029;
            return errorCode;
        }

        String detailedSecurityType = WifiHelper.getInstance().getScanResultSecurity(selectedResult);

        // A cookie is built for every attempt and saved only on success; its session id also opens
        // the QoS session.
        Cookie cookie = new Cookie();
        cookie.setSsid(ssid);
        cookie.setUserName(userName);
        cookie.setAttemptTime(System.currentTimeMillis());
        long loginRequestTimeSinceBoot = 0L;
        DetailedRecord detailRecorder = null;

        if (ConfigDatabase.getInstance().isQosEnabled()) {
            detailRecorder = new DetailedRecord();
            RecordReporter.saveDeviceRecord(context, ssid, cookie, userName, detailedSecurityType, detailRecorder);
            loginRequestTimeSinceBoot = SystemClock.elapsedRealtime();
        }
        errorCode = 1000;
        String errorMessage = "";
        // SSL failures are reported in the second message slot of the connection record
        String sslErrorMessage = "";
        try {
            // For EAP, the user name and password go to the connector as EAP credentials, and the
            // empty-credential checks and the AP switch are skipped.
            if (("EAP".equals(detailedSecurityType)) || ("IEEE8021X".equals(detailedSecurityType))) {
                EapConnector connector = new EapConnector(context);
                boolean result = connector.connectWithEapMethods(ssid, userName, password);
                if (result) {
                    errorCode = 0;
                } else {
                    errorCode = 1005;
                }
                return errorCode;
            }

            if (TextUtils.isEmpty(userName)) {
                errorCode = 1021;
                Logger.logDebug(logTag, "user name is null, can not do login");
                return errorCode;
            }

            if (TextUtils.isEmpty(password)) {
                errorCode = 1021;
                Logger.logDebug(logTag, "Password is null, can not do login");
                return errorCode;
            }

            String currentSsid = WifiHelper.getInstance().getCurrentSsid();
            // switchAp runs only when the device is not already on the requested SSID, because &&
            // stops early. For example, on "A" while asking for "B", switchFailed starts true, and
            // switchAp("B") returning true turns it false.
            boolean switchFailed = (TextUtils.isEmpty(currentSsid)) || (!currentSsid.equals(ssid));
            switchFailed = (switchFailed) && (!switchAp(ssid));
            if (switchFailed) {
                errorCode = 105;
                return errorCode;
            }

            if (ConfigDatabase.getInstance().isQosEnabled()) {
                QoSUploader.getInstance().beginSession(cookie.getSessionId());
            }

            errorCode = this.loginWorker.login(ssid, userName, password, remainTime, sessionState);

            if (ConfigDatabase.getInstance().isQosEnabled()) {
                QoSUploader.getInstance().endSession(errorCode != 0);
            }
            return errorCode;
        } catch (SSLException e) {
            errorCode = 1056;
            sslErrorMessage = "login failed with exception: " + e;
            return errorCode;
        } catch (IOException e) {
            errorMessage = "login failed with exception: " + e;
            if (e instanceof MalformedURLException) {
                errorCode = 1022;
            } else {
                errorCode = 1009;
            }
            return errorCode;
        } catch (URISyntaxException e) {
            errorCode = 1022;
            Logger.logInfoException(logTag, e);
            errorMessage = "login failed with exception: " + e;
            return errorCode;
        } catch (Exception e) {
            errorCode = 1000;
            Logger.logInfoException(logTag, e);
            errorMessage = "login failed with exception: " + e;
            return errorCode;
        } finally {
            this.loggingIn = false;
            // errorMessage is logged even when it is empty, as on success or an SSL failure.
            Logger.logInfo(logTag, errorMessage);
            Logger.logInfo(logTag, "login result:" + errorCode);

            if (ConfigDatabase.getInstance().isQosEnabled()) {
                // ends the QoS session a thrown login left open (no-op once ended)
                QoSUploader.getInstance().endSession(true);
                long loginSpentTime = SystemClock.elapsedRealtime() - loginRequestTimeSinceBoot;
                // Seconds are truncated the same way as in logoff before the connection record is
                // saved.
                RecordReporter.saveConnectionRecord(context, (int) loginSpentTime / 1000, errorCode, errorMessage, sslErrorMessage, detailRecorder);
            }

            // The cookie records both wall-clock and boot-relative connect times; a failed attempt
            // never calls saveCookie.
            if (errorCode == 0) {
                cookie.setConnectedTime(System.currentTimeMillis());
                cookie.setConnectedTimeSinceBoot(SystemClock.elapsedRealtime());
                CookieManager.getInstance().saveCookie(cookie);
            }
        }
    }
}

/*
 * Keeps a single WisprCookie in a private shared-preferences file and reads it back; saveCookie,
 * loadCookie and clearCookie all use the same file name and key set. saveCookie rejects a cookie
 * lacking SSID, user name or logoff URL, and stores a null abort URL as an empty string.
 * loadCookie treats an empty string or a connected time of -1 as missing and then returns null.
 * Each save overwrites the previous values, and clearCookie empties the whole file.
 */
package com.ixtetor.wifi.wispr;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

/**
 * Stores the WISPr cookie in shared preferences.
 * */
public class WisprCookieStore {

    /**
     * Shared by all three methods, so renaming it leaves any previously saved cookie unreadable.
     */
    private static final String wisprAckKeyFile = "wisprcookiefile";

    /**
     * Key for the SSID
     * */
    private static final String WISPR_KEY_SSID = "key1";

    /**
     * Key for the user name
     * */
    private static final String WISPR_KEY_USERNAME = "key2";

    /**
     * Key for the connected time
     * */
    private static final String WISPR_KEY_CONNECTED_TIME = "key4";

    /**
     * Key for the WISPr logoffURL
     * */
    private static final String WISPR_KEY_LOGOFF_URL = "key5";

    /**
     * Key for the WISPr abortURL
     * */
    private static final String WISPR_KEY_ABORT_URL = "key6";

    /**
     * Used on every call to open the preferences file.
     */
    Context context;

    public WisprCookieStore(Context context) {
        this.context = context;
    }

    /**
     * Save WISPr cookie
     * 
     * @param cookie
     *            The WISPr cookie to be saved.
     * @return 0 if success, -1 otherwise.
     */
    public int saveCookie(WisprCookie cookie) {
        // A null cookie is rejected before logging or touching storage.
        if (cookie == null) {
            return -1;
        }
        // For debug
        cookie.logDetails();
        SharedPreferences preferences = context.getSharedPreferences(wisprAckKeyFile,
                Context.MODE_PRIVATE);
        if (preferences == null) {
            Logger.logError("ACNWISPrCookieManager",
                    "Can not get shared preference file to store WISPr cookie");
            return -1;
        }

        String ssid = cookie.getSsid();
        String userName = cookie.getUserName();
        String logoffURL = cookie.getLogoffUrl();
        String abortURL = cookie.getAbortUrl();
        long connectedTime = cookie.getConnectedTime();

        // All checks run before the editor is opened, so a rejected cookie leaves previously
        // stored values as they were.
        if (ssid == null) {
            Logger.logInfo("ACNWISPrCookieManager", "Try to save cookie with a null SSID");
            return -1;
        }

        if (userName == null) {
            Logger.logInfo("ACNWISPrCookieManager", "Try to save cookie with a null user name");
            return -1;
        }

        if (logoffURL == null) {
            Logger.logInfo("ACNWISPrCookieManager", "Try to save cookie with a null logoffURL");
            return -1;
        }

        if (abortURL == null) {
            // The abort URL is optional, and loadCookie reads it back as an empty string rather
            // than null.
            abortURL = "";
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(WISPR_KEY_SSID, ssid);
        editor.putString(WISPR_KEY_USERNAME, userName);
        editor.putString(WISPR_KEY_LOGOFF_URL, logoffURL);
        editor.putString(WISPR_KEY_ABORT_URL, abortURL);
        // A connected time of -1 would be stored, but loadCookie would then treat the cookie as
        // absent.
        editor.putLong(WISPR_KEY_CONNECTED_TIME, connectedTime);

        // commit writes synchronously and returns false on failure, which maps to -1.
        return editor.commit() ? 0 : -1;
    }

    /**
     * Load the stored WISPr cookie
     * 
     * @return the stored cookie, or null if none or incomplete.
     */
    public WisprCookie loadCookie() {
        SharedPreferences preferences = context.getSharedPreferences(wisprAckKeyFile,
                Context.MODE_PRIVATE);

        if (preferences == null) {
            Logger.logError("ACNWISPrCookieManager",
                    "Can not get shared preference file of stored WISPr cookie");
            return null;
        }

        // The defaults "" and -1 mark missing keys; after clearCookie the SSID read yields "", so
        // the first check returns null.
        String ssid = preferences.getString(WISPR_KEY_SSID, "");
        String userName = preferences.getString(WISPR_KEY_USERNAME, "");
        String logoffURL = preferences.getString(WISPR_KEY_LOGOFF_URL, "");
        String abortURL = preferences.getString(WISPR_KEY_ABORT_URL, "");
        long connectedTime = preferences.getLong(WISPR_KEY_CONNECTED_TIME, -1);

        if (Utils.isEmpty(ssid)) {
            Logger.logError("ACNWISPrCookieManager", "Null ssid in stored WISPr cookie file");
            return null;
        }

        if (Utils.isEmpty(userName)) {
            Logger.logError("ACNWISPrCookieManager", "Null userName in stored WISPr cookie file");
            return null;
        }

        if (Utils.isEmpty(logoffURL)) {
            Logger.logError("ACNWISPrCookieManager", "Null logoffURL in stored WISPr cookie file");
            return null;
        }

        // Checked last, so a cookie with text fields but no stored time still loads as null.
        if (connectedTime == -1) {
            Logger.logError("ACNWISPrCookieManager",
                    "Null connectedTime in stored WISPr cookie file");
            return null;
        }

        // The abort URL may be an empty string here, since it is not validated.
        WisprCookie cookie = new WisprCookie();
        cookie.setSsid(ssid);
        cookie.setUserName(userName);
        cookie.setAbortUrl(abortURL);
        cookie.setLogoffUrl(logoffURL);
        cookie.setConnectedTime(connectedTime);
        cookie.logDetails();
        return cookie;
    }

    /**
     * Clear WISPr cookie
     * 
     * @return 0 if success, -1 otherwise.
     */
    public int clearCookie() {
        Logger.logDebug("ACNWISPrCookieManager", "Clear wispr cookie");
        int ret = -1;
        SharedPreferences preferences = context.getSharedPreferences(wisprAckKeyFile,
                Context.MODE_PRIVATE);

        if (preferences == null) {
            Logger.logError("ACNWISPrCookieManager",
                    "Can not get shared preference file of stored WISPr cookie");
        } else {
            // clear removes every key in this file, not only the cookie keys; a failed commit
            // leaves ret at -1.
            if (preferences.edit().clear().commit()) {
                ret = 0;
            }
        }

        return ret;
    }
}

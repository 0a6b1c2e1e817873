/*
 * Stores one connection cookie in Android shared preferences, loads it back, and decides whether
 * it still applies to a network. saveCookie writes each Cookie field under its own key, and
 * getCookie rebuilds a Cookie from those same keys. isCookieValidFor chains getCookie with an SSID
 * match and Cookie.isExpired. clearCookie wipes the whole preferences file. The singleton takes
 * its context from IxtetorManager, so that manager must hold a context before the first
 * getInstance call.
 */
package com.ixtetor.wifi.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

/**
 * Persists a single Cookie in the private "IxtetorCookie" preferences file. Save, read and clear
 * must use the same file name and keys.
 */
public class CookieManager {
    private static CookieManager instance;

    private Context context;

    private CookieManager(Context context) {
        this.context = context;
    }

    /**
     * The re-check inside the lock keeps two first callers from building two instances, and the
     * context captured on the first call serves every later call.
     */
    public static CookieManager getInstance() {
        if (instance == null) {
            synchronized (CookieManager.class) {
                if (instance == null) {
                    instance = new CookieManager(IxtetorManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null cookie or when no preferences object is available; otherwise it
     * returns the result of commit, which writes synchronously. Every save overwrites all six
     * keys, so the file holds only the latest cookie.
     */
    public boolean saveCookie(Cookie cookie) {
        if (cookie == null) {
            return false;
        }
        final String acn_cookie = "IxtetorCookie";
        SharedPreferences pref = context.getSharedPreferences(acn_cookie, Context.MODE_PRIVATE);
        if (pref == null) {
            Logger.logError("ACNCookieManager", "Can not get shared preference file to store cookie");
            return false;
        } else {
            SharedPreferences.Editor e = pref.edit();
            e.putString("session_id", cookie.getSessionId());
            e.putString("ssid", cookie.getSsid());
            e.putString("user_name", cookie.getUserName());
            e.putLong("attempt_time", cookie.getAttemptTime());
            e.putLong("connected_time", cookie.getConnectedTime());
            e.putLong("connected_time_since_boot", cookie.getConnectedTimeSinceBoot());
            // Commit the edits
            return e.commit();
        }
    }

    /**
     * True only when a stored cookie exists, its SSID equals targetSsid exactly (case-sensitive),
     * and it has not expired. For example, a cookie for "Cafe" whose connected time is five hours
     * back fails the expiry step, while one saved with connected time 0 never expires.
     */
    public boolean isCookieValidFor(String targetSsid) {
        if (TextUtils.isEmpty(targetSsid)) {
            return false;
        }

        Cookie cookie = getCookie();
        if (cookie == null || TextUtils.isEmpty(cookie.getSsid())
                || !cookie.getSsid().equals(targetSsid)) {
            return false;
        }

        if (cookie.isExpired()) {
            return false;
        }

        return true;
    }

    /**
     * clear() removes every key in the file, not only the six cookie keys. After this, getCookie
     * finds no session id and returns null.
     */
    public boolean clearCookie() {
        final String LOGTAG = "ACNCookieManager";
        Logger.logDebug(LOGTAG, "delete cookie");
        final String acn_cookie = "IxtetorCookie";
        SharedPreferences pref = context.getSharedPreferences(acn_cookie, Context.MODE_PRIVATE);
        return pref != null ? pref.edit().clear().commit() : false;
    }

    public Cookie getCookie() {
        Cookie cookie = null;
        final String acn_cookie = "IxtetorCookie";
        SharedPreferences pref = context.getSharedPreferences(acn_cookie, Context.MODE_PRIVATE);
        if (pref == null) {
            Logger.logError("ACNCookieManager", "cookie shared preference null");
        } else {
            // An empty or absent session id is taken to mean that nothing was saved, so null is
            // returned and the other keys are ignored.
            String sessionId = pref.getString("session_id", "");
            if (!Utils.isEmpty(sessionId)) {
                // The constructor generates a fresh random session id, which the next line
                // replaces with the stored one.
                cookie = new Cookie();
                cookie.setSessionId(sessionId);
                cookie.setSsid(pref.getString("ssid", ""));
                cookie.setUserName(pref.getString("user_name", ""));
                cookie.setAttemptTime(pref.getLong("attempt_time", 0));
                cookie.setConnectedTime(pref.getLong("connected_time", 0));
                cookie.setConnectedTimeSinceBoot(pref.getLong("connected_time_since_boot", 0));
            }
        }
        return cookie;
    }
}

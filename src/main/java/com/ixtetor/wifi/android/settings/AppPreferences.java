/*
 * Wraps the app's default SharedPreferences with typed getters and setters for login, upgrade,
 * alert and one-time prompt settings. Every setter commits synchronously, and some return the
 * commit result. Numeric settings such as login_method, alert_setting and check_for_upgrade are
 * stored as strings and parsed on read. The password is stored 3DES-encrypted through Utils with
 * this instance's key and IV. Several getters also consult ServerConfig.getAppType, so their
 * answer depends on the app type as well as on stored values.
 */
package com.ixtetor.wifi.android.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.device.ServerConfig;
import com.ixtetor.wifi.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferences {

    /**
     * The pattern gives the date, 24-hour time and a numeric zone offset.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");//$NON-NLS-1$

    /**
     * Key and IV for the stored password cipher.
     */
    String passwordKey = "KEY_PLACEHOLDER_24_BYTES";//$NON-NLS-1$
    /**
     * The same key and IV are passed to every encrypt and decrypt call; changing either makes
     * passwords already stored unreadable through getPassword.
     */
    String passwordSalt = "IV_8BYTE";//$NON-NLS-1$

    public SharedPreferences prefs;

    /**
     * Every instance reads the default preferences of the application context from
     * WifiApplication, so all instances share one store.
     */
    public AppPreferences(){
        prefs = PreferenceManager.getDefaultSharedPreferences(WifiApplication.getAppContext());
    }

    public void setLastUploadIndex(long lastUpload) {
        prefs.edit().putLong("lastUploadIndex", lastUpload).commit();
    }


    public void setLoginMethod(String loginMethod) {
        prefs.edit().putString("login_method", loginMethod).commit();
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean("auto_login", autoLogin).commit();
    }

    public boolean isAutoStartup() {
        return prefs.getBoolean("auto_startup", false);
    }

    /**
     * App type 1 forces SIM (1) and app type 0 forces username/password (0); any other type parses
     * login_method. An empty or absent value gives 0, and a non-numeric one throws
     * NumberFormatException. Example: app type 2 with "1" stored returns 1.
     */
    public int getAuthMethod() {
        int loginMethod=0;
        int appType = ServerConfig.getAppType();
        if (appType == 1) {
            loginMethod= 1;
        } else if(appType != 0){
            String loginM = prefs.getString("login_method", "");
            if (!Utils.isEmpty(loginM)) {
                loginMethod = Integer.parseInt(loginM);
            }
        }
        return loginMethod;
    }

    public void setUsername(String username) {
        // The username is trimmed before storing, so "  user " is saved as "user"; a null username
        // throws here.
        prefs.edit().putString("username", username.trim()).commit();
    }

    public boolean setRememberMe(boolean rememberMe) {
        return prefs.edit().putBoolean("remember_me", rememberMe).commit();
    }

    public String getFullUsername(){
        String fullUsername = getUsername();
        if(!TextUtils.isEmpty(fullUsername)){
            fullUsername = fullUsername + getDomain();
        }
        return fullUsername;
    }

    public void setPassword(String password) {
        // The stored value is the Utils.encrypt3Des result; getPassword reverses it with the same
        // key and IV.
        String encryptedPassword = Utils.encrypt3Des(password, passwordKey,
                passwordSalt);
        prefs.edit().putString("password", encryptedPassword).commit();
    }

    public boolean setRememberMeUse3g(boolean rememberMeUse3g) {
        return prefs.edit().putBoolean("remember_me_use_3g", rememberMeUse3g).commit();
    }

    public String getUsername() {
        String username = prefs.getString("username", "");//$NON-NLS-1$
        return username;
    }

    public void setDomain(String domain) {
        prefs.edit().putString("domain", domain).commit();
    }

    public void setChargeConfirmedOneTime(boolean oneTime) {
        prefs.edit().putBoolean("charge_confirmed_one_time", oneTime).commit();
    }

    /**
     * An empty stored value, as on a fresh install, is returned without decryption.
     */
    public String getPassword() {
        String password = prefs.getString("password", "");//$NON-NLS-1$

        if (!Utils.isEmpty(password)) {
            String decryptedPassword = Utils.decrypt3Des(password, passwordKey,
                    passwordSalt);
            return decryptedPassword;
        }
        return password;
    }

    public void setDownloadHotspotOneTime(boolean oneTime) {
        prefs.edit().putBoolean("download_hotspot_one_time", oneTime).commit();
    }

    public boolean setAppUpgradeUrl(String appUpgradeUrl) {
        return prefs.edit().putString("app_upgrade_url", appUpgradeUrl).commit();
    }

    /**
     * Unset gives 0; a stored value is parsed with Integer.parseInt and throws if it is not
     * numeric.
     */
    public int getAlertSetting() {
        String alertSetting = prefs.getString("alert_setting", "");
        if(alertSetting != "")
            return Integer.parseInt(alertSetting);
        else
            return 0;
    }

    public void setUse3g(boolean useCellular) {
        prefs.edit().putBoolean("use_3g", useCellular).commit();
    }

    /**
     * Unset gives 1; a stored value is parsed as an int.
     */
    public int getCheckForUpgrade() {
        String noticeForUpgrade = prefs.getString("check_for_upgrade", "");
        if(noticeForUpgrade != "")
            return Integer.parseInt(noticeForUpgrade);
        else
            return 1;
    }

    /**
     * The raw string is returned, "1" when unset.
     */
    public String getRecommend() {
        String recommend = prefs.getString("recommend", "1");
        return recommend;
    }

    /**
     * An unset key yields the default "1", so the result is 1.
     */
    public int getAlertMode() {
        String alertMode = prefs.getString("alert_mode", "1");
        if(alertMode != "")
            return Integer.parseInt(alertMode);
        else
            return 1;
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean("auto_login", false);//$NON-NLS-1$
    }

    public boolean isRememberMe() {
        return prefs.getBoolean("remember_me", false);//$NON-NLS-1$
    }

    public boolean isRememberMeUse3g() {
        return prefs.getBoolean("remember_me_use_3g", false);//$NON-NLS-1$
    }

    /**
     * App type 2 with SIM, or app type 1, returns true without checking credentials. Otherwise the
     * result is true only when both the username and the decrypted password are non-empty; for
     * example, app type 0 with a username but no password gives false.
     */
    public Boolean isLoginRequired()
    {
        if(ServerConfig.getAppType() == 2)
        {
            if (getAuthMethod()==1) {
                return true;
            }
        }else if(ServerConfig.getAppType() == 1){
            return true;
        }
        if(Utils.isEmpty(getUsername()))
        {
            return false;
        }else if(Utils.isEmpty(getPassword()))
        {
            return false;
        }else{
            return true;
        }
    }

    public String getDomain() {
        return prefs.getString("domain", "");//$NON-NLS-1$
    }

    public boolean isChargeConfirmedOneTime() {
        return prefs.getBoolean("charge_confirmed_one_time", false);//$NON-NLS-1$
    }

    /**
     * The default is true, so the download prompt shows until one of the download listeners stores
     * false.
     */
    public boolean isDownloadHotspotOneTime() {
        return prefs.getBoolean("download_hotspot_one_time", true);//$NON-NLS-1$
    }

    public boolean isUse3g() {
        return prefs.getBoolean("use_3g", false);//$NON-NLS-1$
    }

    /**
     * The timestamp string from Utils.getCurrentTimestamp is stored here and read back through
     * Utils.parseDate.
     */
    public void setNewVersionAlertDate(){
        prefs.edit().putString("new_version_alert_date", Utils.getCurrentTimestamp()).commit();
    }

    /**
     * True only when a saved date exists and DateUtils.isToday accepts it for the device's current
     * day; no saved timestamp, or a null parse, gives false.
     */
    public boolean isNewVersionAlertToday(){
        Date newVersionAlertDate = getNewVersionAlertDate();
        if(newVersionAlertDate != null){
            return DateUtils.isToday(newVersionAlertDate.getTime());
        }
        return false;
    }

    public Date getNewVersionAlertDate(){
        String timestamp = prefs.getString("new_version_alert_date", "");//$NON-NLS-1$
        if(TextUtils.isEmpty(timestamp)){
            return null;
        }
        return Utils.parseDate(timestamp);
    }


    public String getAppUpgradeUrl() {
        return prefs.getString("app_upgrade_url", "");//$NON-NLS-1$
    }

    public long getLastUploadIndex() {
        // -1 means no upload index has been stored yet.
        return prefs.getLong("lastUploadIndex", -1l);//$NON-NLS-1$
    }
}

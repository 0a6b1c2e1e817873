/*
 * Reads key/value settings from the Config table of the bundled roamingcfg.dat database and turns
 * them into typed answers for the SDK. getValue is the entry point: it checks an in-memory cache,
 * queries the table on a miss (CustomerID is routed through decryptCustomerId), and caches the
 * result even when it is null. The update-policy, IMSI, test-flag, checking-page and QoS getters
 * build on getValue, while getOwnerRealms reads its own table directly. Each query opens a handle
 * through getWritableDatabase and closes it afterwards.
 */
package com.ixtetor.wifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.events.uri.ServerEndpoint;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class ConfigDatabase extends AssetDatabase {
    private static final String TAG3 = ConfigDatabase.class.getSimpleName();
    /**
     * Keyed by the exact key string passed to getValue and never cleared, so a value changed in
     * the file is not seen once its key is cached.
     */
    private HashMap valueCache = new HashMap();
    private static ConfigDatabase instance;

    public ConfigDatabase(Context context, String databaseName,
                          SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, databaseName, cursorFactory);
    }

    /**
     * Turns the int codes 0 to 3 into the names used in AllowUpdateNetwork. Any other code gives
     * UNKNOWN, which only a "*" entry or a literal UNKNOWN entry can match.
     */
    private String networkTypeName(int networkType) {
        String iStr = "UNKNOWN";
        switch (networkType) {
            case 0:
                iStr = "WIFI";
                break;
            case 1:
                iStr = "MOBILE";
                break;
            case 2:
                iStr = "WIMAX";
                break;
            case 3:
                iStr = "ETHERNET";
                break;
        }

        return iStr;
    }

    private String roamingTypeName(int roamingType) {
        String iStr = "UNKNOWN";
        switch (roamingType) {
            case 0:
                iStr = "LOCAL";
                break;
            case 1:
                iStr = "ROAMING";
                break;
        }
        return iStr;
    }

    /**
     * Created on the first call from IxtetorManager's context.
     */
    public static ConfigDatabase getInstance() {
        if (instance == null) {
            instance = new ConfigDatabase(IxtetorManager.getInstance().getContext(),
                    "roamingcfg.dat", null);
        }
        return instance;
    }

    /**
     * Returns null, so getValue caches null for the missing key and these warnings appear only on
     * the first lookup.
     */
    private String logDefaultValue(String paramString) {
        Logger.logWarning(TAG3, "Use default value for configuration item: " + paramString);
        Logger.logWarning(TAG3, "Configration database may contain invalid value!");
        return null;
    }

    /**
     * Builds the 3DES key from the Base64 form of the CustomerName value, with line breaks
     * stripped and a fixed 24-character suffix appended. The key is the first 24 characters and
     * the IV is the first 8, so the IV is a prefix of the key. For example, a 3-byte name encodes
     * to 4 characters; with the suffix that makes 28 characters, and the key keeps the 4 encoded
     * characters plus the first 20 suffix characters.
     */
    private String decryptCustomerId(String paramString) {
        String decryptedValue = null;
        if (!Utils.isEmpty(paramString)) {
            String customerName = queryConfigValue("CustomerName");
            Base64 base64 = new Base64();
            String encodedName = base64.encodeToString(customerName.getBytes()).replace("\n", "").replace("\r", "");
            String string1 = new StringBuilder(String.valueOf(encodedName)).append("0123456789ABCDEF12345678").toString();
            String desKey = string1.substring(0, 24);
            String iv = string1.substring(0, 8);
            decryptedValue = Utils.decrypt3Des(queryConfigValue(paramString), desKey, iv);
        }
        return decryptedValue;
    }

    /**
     * Returns the Value of the first row whose Key matches exactly. It returns null if the
     * database cannot be opened, the cursor is null, or no row matches.
     */
    private String queryConfigValue(String paramString) {
        String returnValue = null;
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            Cursor c = db.query("Config",
                    new String[]{"Value"}, "Key = ?", new String[]{paramString}, null, null,
                    null);
            if (c == null) {
                Logger.logDebug(TAG3, "Query configdb failed.");
            } else {
                if (c.moveToNext()) {
                    returnValue = c.getString(0);
                } else {
                    Logger.logDebug(TAG3, "No record match (Key = " + paramString + ")");
                }
                c.close();
            }
            db.close();
        }
        return returnValue;
    }

    /**
     * AllowUpdateNetwork holds "|"-separated TYPE,STATE pairs, compared case-insensitively, where
     * "*" matches anything. For example, with "WIFI,*|MOBILE,LOCAL", networkType 1 and roamingType
     * 1: WIFI does not match MOBILE, and MOBILE matches but LOCAL is not ROAMING, so the result is
     * false. The first matching pair returns true. A pair without exactly two parts stops the scan
     * and returns false, even if later pairs would match.
     */
    public boolean isUpdateAllowed(int networkType, int roamingType) {
        boolean result = false;

        String value = getValue("AllowUpdateNetwork");
        String[] pair;
        String key;
        String value2;

        if (!Utils.isEmpty(value)) {
            Logger.logDebug(TAG3, "Value for UPDATE_ALLOW_NETWORK: " + value);
            // The bar is escaped because split takes a regex, in which a bare "|" means
            // alternation.
            String[] values = value.split("\\|");
            for (int i = 0; i < values.length; i++) {
                Logger.logDebug(TAG3, "Element in UPDATE_ALLOW_NETWORK: " + values[i]);
                pair = values[i].split(",");
                if (pair.length != 2) {
                    Logger.logDebug(TAG3, "Bad format for AllowUpdateNetwork in configuration db");
                    result = false;
                    break;
                }

                key = pair[0];
                value2 = pair[1];
                Logger.logDebug(TAG3, "In db, Type: " + key + "  State: " + value2);

                if (key.equalsIgnoreCase("*")) {
                    if (value2.equalsIgnoreCase("*")) {
                        return true;
                    }
                    if (value2.equalsIgnoreCase(roamingTypeName(roamingType))) {
                        return true;
                    }
                } else if (key.equalsIgnoreCase(networkTypeName(networkType))) {
                    if (value2.equalsIgnoreCase("*")) {
                        return true;
                    }
                    if (value2.equalsIgnoreCase(roamingTypeName(roamingType))) {
                        return true;
                    }
                }
            }
        } else {
            Logger.logInfo(TAG3, "No AllowUpdateNetwork in configDb");
        }
        return result;
    }

    /**
     * When IMSI checking is off, every IMSI is accepted, including an empty one. When it is on, a
     * missing ImsiFilter throws instead of denying.
     */
    public boolean isImsiAllowed(String imsi) {
        if (!isImsiCheckEnabled()) {
            return true;
        }

        if (TextUtils.isEmpty(imsi)) {
            Logger.logInfo(TAG3, "empty imsi");
            return false;
        }

        String imsiFilter = getValue("ImsiFilter");
        if (TextUtils.isEmpty(imsiFilter)) {
            throw new RuntimeException("invalid imsiFilter config");
        }
        Logger.logDebug(TAG3, "IMSI:" + imsi);
        Logger.logDebug(TAG3, "imsiFilter:" + imsiFilter);
        // Pattern.matches needs the whole IMSI to match the filter, not just a part of it.
        return Pattern.matches(imsiFilter, imsi);
    }

    public String getValue(String paramString) {
        String decryptedValue;
        if (Utils.isEmpty(paramString)) {
            Logger.logDebug(TAG3, "Invoke getValueForKey with a empty or null key");
            decryptedValue = null;
        } else {
            if (valueCache.containsKey(paramString)) {
                decryptedValue = (String) valueCache.get(paramString);
            } else {
                // The CustomerID match ignores case, but the cache still stores the result under
                // the exact string given.
                if (paramString.equalsIgnoreCase("CustomerID")) {
                    decryptedValue = decryptCustomerId(paramString);
                } else {
                    decryptedValue = queryConfigValue(paramString);
                }
                if (decryptedValue == null) {
                    decryptedValue = logDefaultValue(paramString);
                }
                // Null results are cached too, so a missing key costs only one query.
                valueCache.put(paramString, decryptedValue);
            }
        }
        return decryptedValue;
    }

    /**
     * Takes the Base64 of the input with "\r\n" pairs removed, appends the same fixed suffix used
     * in decryptCustomerId, and keeps the first 24 characters. Empty or null input throws
     * NullPointerException.
     */
    public String makeKey(String input) {
        if (TextUtils.isEmpty(input)) {
            throw new NullPointerException("invalid feed");
        }
        Base64 base64 = new Base64();
        input = base64.encodeToString(input.getBytes()).replace("\r\n", "");
        input = new StringBuilder(String.valueOf(input)).append("0123456789ABCDEF12345678").toString();
        return input.substring(0, 24);
    }

    /**
     * "true" in any case enables the check; any other non-empty value disables it. A missing value
     * throws.
     */
    public boolean isImsiCheckEnabled() {
        String result = getValue("CheckImsi");
        if (TextUtils.isEmpty(result)) {
            throw new RuntimeException("invalid config.checkImsi");
        }
        return "true".equalsIgnoreCase(result);
    }

    /**
     * The LinkedHashMap keeps rows in query order. A repeated RealmBriefName overwrites the
     * earlier value but keeps its first position. The result is null when the database cannot be
     * opened and empty when the query fails. Unlike getValue, nothing is cached.
     */
    public HashMap getOwnerRealms() {
        HashMap realms = null;
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            realms = new LinkedHashMap();
            Cursor c = db.query("OwnerRealmInfo",
                    new String[]{"RealmBriefName", "Realm"}, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String str1 = c.getString(0);
                    String str2 = c.getString(1);
                    realms.put(str1, str2);
                }
                c.close();
            } else {
                Logger.logDebug(TAG3, "Query configdb failed.");
            }
            db.close();
        }
        return realms;
    }

    /**
     * Gives 0 when the value is missing or is not an integer.
     */
    public int getTestFlag() {
        int flag = 0;
        String result = getValue("TestFlag");
        if (TextUtils.isEmpty(result)) {
            return flag;
        }
        try {
            flag = Integer.parseInt(result);
            return flag;
        } catch (NumberFormatException e) {
            Logger.logInfo(TAG3, "test flag error");
        }
        return flag;
    }

    /**
     * If DefaultCheckingPage is empty or does not parse as a URI, the built-in fallback page and
     * its content text are used instead, and any configured content is dropped. The method returns
     * null only if the fallback URI itself fails to parse.
     */
    public ServerEndpoint getDefaultCheckingPage() {
        String defaultCheckingPage = getValue("DefaultCheckingPage");
        String defaultCheckingPageContent = getValue("DefaultCheckingPageContent");
        if (TextUtils.isEmpty(defaultCheckingPage)) {
            Logger.logInfo(TAG3, "No defaultCheckingPage in configDb");
            defaultCheckingPage = "http://www.apple.com";
            defaultCheckingPageContent = "<TITLE>APPLE";
        }
        ServerEndpoint checkingPage = null;
        URI uri = null;
        try {
            uri = new URI(defaultCheckingPage);
        } catch (URISyntaxException ex) {
            Logger.logInfo(TAG3, "Invalid defaultCheckingPage:" + defaultCheckingPage);
            try {
                uri = new URI("http://www.apple.com");
                defaultCheckingPageContent = "<TITLE>APPLE";
            } catch (URISyntaxException e) {
                return checkingPage;
            }
        }
        checkingPage = new ServerEndpoint(uri, defaultCheckingPageContent);
        return checkingPage;
    }

    /**
     * Defaults to 3 when the value is missing. A non-numeric value throws NumberFormatException
     * here, because, unlike getTestFlag, this method does not catch it.
     */
    public int getQosUploadFrequency() {
        int qosUploadFrequency = 3;
        String strQosUploadFrequency = getValue("QosUploadFrequency");
        if (!TextUtils.isEmpty(strQosUploadFrequency)) {
            qosUploadFrequency = Integer.parseInt(strQosUploadFrequency);
        }
        return qosUploadFrequency;
    }

    /**
     * Only 0 disables QoS; a negative frequency still counts as enabled.
     */
    public boolean isQosEnabled() {
        return getQosUploadFrequency() != 0;
    }

    /**
     * The decrypted CustomerID plus "QOS" goes through makeKey, giving a 24-character key.
     */
    public String getQosKey() {
        String customerId = getValue("CustomerID");
        if (TextUtils.isEmpty(customerId)) {
            throw new NullPointerException("invalid CID");
        }
        return makeKey(new StringBuilder(String.valueOf(customerId)).append("QOS").toString());
    }

    /**
     * The first 8 characters of the 24-character QoS key.
     */
    public String getQosShortKey() {
        return getQosKey().substring(0, 8);
    }
}

/*
 * Mixed static helpers covering Wi-Fi signal bucketing, IP formatting, display metrics, package
 * version lookup, date formatting and parsing with one shared pattern, and 3DES encryption with
 * Base64 text output. The password variants derive a key and IV from the password and call
 * encrypt3Des or decrypt3Des. Text encrypted with one password therefore decrypts only with that
 * same password. Failures are logged and reported as null, 0 or an empty string rather than
 * thrown.
 */
package com.ixtetor.wifi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils
{

    /**
     * Maps an RSSI onto levels 0 to numLevels - 1: -100 or below gives 0, -55 or above gives the
     * top level, and values in between fall into equal partitions of the 45-unit range. For
     * example, -70 with 5 levels uses partitions of 45 / 4 = 11 and gives 30 / 11 = 2.
     */
    public static int toSignalLevel(int rssi, int numLevels)
    {
        if (rssi <= -100)
        {
            return 0;
        } else if (rssi >= -55)
        {
            return numLevels - 1;
        } else
        {
            int inputRange = (100 - 55);
            // Math.max keeps the partition at least 1 when numLevels exceeds 46, where the integer
            // division would give 0.
            int partitionSize = Math.max(inputRange / (numLevels - 1), 1);
            // Math.min caps overshoot from the rounded-down partition: with 13 levels the
            // partition is 45 / 12 = 3, so -56 would give 44 / 3 = 14 and is capped to 12.
            return Math.min((rssi + 100) / partitionSize, numLevels - 1);
        }
    }

    /**
     * @return the display metrics for the given Context. Display Metrics
     * @see {@link android.util.DisplayMetrics}
     */
    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        // Reads the metrics of the default display, through the window manager service, into a new
        // DisplayMetrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        return metrics;
    }

    /**
     * @return the formatted timestamp.
     */
    public static String getCurrentTimestamp()
    {
        Calendar calendar = Calendar.getInstance();
        // Uses the same pattern as formatDate and parseDate, so parseDate can read this output
        // back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Convert int ipAddress to its string representation.
     *
     * @param ipAddress the ipAddress to convert
     * @return a human-readable IP address.
     */
    public static String intToIpAddress(int ipAddress)
    {
        return new StringBuilder().append(ipAddress & 0xFF).append(".").append((ipAddress >> 8) & 0xFF).append(".")
                .append((ipAddress >> 16) & 0xFF).append(".").append((ipAddress >> 24) & 0xFF).toString();
    }

    /**
     * Encrypt a string using a password.
     *
     * @param str
     * @param strPassword
     * @return Return the encrypted string or null if the strings could not be encrypted.
     */
    public static String encrypt3DesWithPassword(String str, String strPassword)
    {
        // Returns null when either argument is null or empty, before any key is derived.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(strPassword))
        {
            String strHash = "";
            Base64 b64c = new Base64();

            try
            {
                // The key material is the Base64 text of the password's UTF-8 bytes, with any line
                // breaks removed; the platform charset is used only if UTF-8 is unavailable.
                strHash = b64c.encodeToString(strPassword.getBytes("UTF-8")).replace("\n", "").replace("\r", "");
            } catch (UnsupportedEncodingException exception)
            {
                Logger.logWarning("ACNUtility", "Get bytes cannot recognize UTF-8");
                strHash = b64c.encodeToString(strPassword.getBytes()).replace("\n", "").replace("\r", "");
            }

            // The 24 appended constant characters make the string long enough for both substrings
            // even for a one-character password; the first 24 characters form the key and the
            // first 8 the IV.
            String strKey = strHash + "0123456789ABCDEF" + "12345678";
            return encrypt3Des(str, strKey.substring(0, 24), strKey.substring(0, 8));
        }

        return null;
    }

    /**
     * Encrypt a string.
     *
     * @param str
     * @param strKey
     * @param strIV
     * @return Return the encrypted string or null if the string could not be encrypted.
     */
    public static String encrypt3Des(String str, String strKey, String strIV)
    {
        if (str == null)
        {
            Logger.logDebug("ACNUtility", "plainText is null");
            return null;
        }

        if (strKey == null)
        {
            Logger.logDebug("ACNUtility", "keyStr is null");
            return null;
        }

        if (strIV == null)
        {
            Logger.logDebug("ACNUtility", "ivStr is null");
            return null;
        }

        byte[] encryptedResult = null;

        try
        {
            // Key and IV bytes come from the platform charset. Any exception from the cipher, such
            // as one for a wrong key or IV length, is logged and gives null.
            byte[] keyBytes = strKey.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
            IvParameterSpec ivSpec = new IvParameterSpec(strIV.getBytes()); // strIV should be 8 bytes
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            // The plaintext is also encoded with the platform charset, and decrypt3Des builds its
            // String the same way, so a round trip works only when both sides share that charset.
            encryptedResult = cipher.doFinal(str.getBytes());
        } catch (Exception e)
        {
            Logger.logDebug("ACNUtility", "Failed to do 3DES encrypt:" + e);
            return null;
        }

        Base64 b64c = new Base64();
        // Line breaks are stripped so the ciphertext is a single line of Base64.
        return b64c.encodeToString(encryptedResult).replace("\n", "").replace("\r", "");
    }

    /**
     * @param date the date
     * @return the formatted string.
     */
    public static String formatDate(Date date)
    {
        if (date == null)
            return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        return simpleDateFormat.format(date);
    }

    /**
     * @param theString the string
     * @return true if string is empty.
     */
    public static boolean isEmpty(String theString)
    {
        return (theString == null || theString.length() == 0) ? true : false;
    }

    /**
     * @param context
     * @return package version code
     */
    public static int getVersionCode(Context context)
    {
        // Stays 0 when the package cannot be found, which callers cannot tell apart from a real
        // code of 0.
        int versionCode = 0;

        PackageInfo mPackageInfo;
        try
        {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (mPackageInfo != null)
            {
                Logger.logInfo("ACNUtility", "PackageVersionCode:" + mPackageInfo.versionCode);
                versionCode = mPackageInfo.versionCode;

            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.logDebug("ACNUtility", "getPackageVersionCode" + e);
        }

        return versionCode;
    }

    /**
     * Decrypt a string using a password.
     *
     * @param str
     * @param strPassword
     * @return Return the decrypted string or null if the strings could not be decrypted.
     */
    public static String decrypt3DesWithPassword(String str, String strPassword)
    {
        // Derives the key and IV exactly as encrypt3DesWithPassword does; only the UTF-8 fallback
        // is not logged here.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(strPassword))
        {
            String strHash = "";
            Base64 b64c = new Base64();

            try
            {
                strHash = b64c.encodeToString(strPassword.getBytes("UTF-8")).replace("\n", "").replace("\r", "");
            } catch (UnsupportedEncodingException exception)
            {
                strHash = b64c.encodeToString(strPassword.getBytes()).replace("\n", "").replace("\r", "");
            }

            String strKey = strHash + "0123456789ABCDEF" + "12345678";
            return decrypt3Des(str, strKey.substring(0, 24), strKey.substring(0, 8));
        }

        return null;
    }

    /**
     * Decrypt a string.
     *
     * @param str
     * @param strKey
     * @param strIV
     * @return Return the decrypted string or null if the string could not be decrypted.
     */
    public static String decrypt3Des(String str, String strKey, String strIV)
    {
        if (str == null)
        {
            Logger.logDebug("ACNUtility", "secretText is null");
            return null;
        }

        if (strKey == null)
        {
            Logger.logDebug("ACNUtility", "keyStr is null");
            return null;
        }

        if (strIV == null)
        {
            Logger.logDebug("ACNUtility", "ivStr is null");
            return null;
        }

        String decryptedResult = null;
        // Base64 is decoded first. A wrong key or IV, or corrupted text, makes the cipher throw,
        // which is logged with its stack frames and leaves the result null.
        byte[] decodedBytes = Base64.decodeBase64(str.getBytes());
        if (decodedBytes != null)
        {
            try
            {
                byte[] keyBytes = strKey.getBytes();
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
                IvParameterSpec ivSpec = new IvParameterSpec(strIV.getBytes()); // strIV should be 8 bytes
                Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
                byte[] decryptedBytes = cipher.doFinal(decodedBytes);
                decryptedResult = new String(decryptedBytes);
            } catch (Exception e)
            {
                Logger.logDebug("ACNUtility", "Failed to do 3DES decrypt");
                Logger.logDebugException("ACNUtility", e);
            }
        }

        return decryptedResult;
    }

    /**
     * @param dateString the date string
     * @return date the date.
     */
    public static Date parseDate(String dateString)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Date date = null;
        try
        {
            // Expects the pattern formatDate writes, a date, a time and a numeric zone offset;
            // text that does not parse is logged and gives null.
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e)
        {
            Logger.logError("ACNUtility", "Error date format");
        }
        return date;
    }

    /**
     * @param context
     * @return application version name
     */
    public static String getVersionName(Context context)
    {
        // Stays empty when the package cannot be found.
        String versionName = "";

        PackageInfo mPackageInfo;
        try
        {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (mPackageInfo != null)
            {
                versionName = mPackageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.logDebug("ACNUtility", "getPackageVersionName" + e);
        }

        return versionName;
    }

}

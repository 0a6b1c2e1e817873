/*
 * Wraps the platform WifiManager in a lazily created singleton that scans, inspects the current
 * connection and joins networks. The join path runs associate, then findScanResult, then
 * connectToNewNetwork. That method labels the network's security from its scan capabilities and
 * deletes saved configurations with the same SSID and label. It then builds a new
 * WifiConfiguration through configureSecurity, adds and saves it, and hands the stored copy to
 * enableAndConnect. enableAndConnect lifts the network's priority above every saved one before
 * enabling it. Saved entries are matched on SSID, optional BSSID and a label from
 * getConfigSecurityType, so the scan and config labels must use the same strings.
 */
package com.ixtetor.wifi.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.util.Collections;
import java.util.List;

public class WifiHelper {
    private static final String TAG = WifiHelper.class.getSimpleName();
    
    /**
     * Label for networks without security. It is also the fallback whenever no other label
     * applies.
     */
    public static final String OPEN = "Open";
    
    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile WifiHelper instance;
    
    private WifiManager wifiManager;
    
    private static final String[] eapMethods = {"PEAP", "TLS", "TTLS"};
    /**
     * Order matters, because getScanResultSecurity searches from the end.
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" fails IEEE8021X and EAP, then matches WPA2 before the
     * WPA entry is reached.
     */
    private static final String[] securityTypes = { "WEP", "WPA", "WPA2", "EAP", "IEEE8021X" };
    
    /**
     * Needs IxtetorManager to already hold a context when the first instance is created.
     */
    private WifiHelper() {
        wifiManager = (WifiManager) IxtetorManager.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
    }
    
    public static WifiHelper getInstance() {
        if (instance == null){
            synchronized (WifiHelper.class) {
                if(instance == null){
                    instance = new WifiHelper();
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns the first saved network, in platform order, whose SSID equals config.SSID as stored
     * (quoted) and whose derived security label equals the given one. BSSIDs are compared only
     * when both sides have one. When security is null it is derived from config itself. An empty
     * SSID gives null without searching.
     */
    private WifiConfiguration findMatchingConfiguration(WifiConfiguration config, String security) {
        String ssid = config.SSID;
        if (TextUtils.isEmpty(ssid)){
            Logger.logDebug(TAG, "getWifiConfiguration empty ssid");
            return null;
        }
        String bssid = config.BSSID;
        if (security == null){
            security = getConfigSecurityType(config);
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        for(WifiConfiguration result : configs) {
            if (result.SSID == null || !ssid.equals(result.SSID)){
                continue;
            }
            if (result.BSSID != null && bssid != null && !bssid.equals(result.BSSID)){
                continue;
            }
            String resultSecurity = getConfigSecurityType(result);
            if (!security.equals(resultSecurity)) {
                continue;
            }
            return result;
        }
        return null;
    }
    
    /**
     * Derives a label from the configuration's bit sets, checking key management before protocol.
     * NONE with CCMP, or with no WEP group cipher, is Open; otherwise it is WEP. WPA_EAP gives EAP
     * and IEEE8021X gives that label. The remaining cases, such as WPA_PSK, are split by the RSN
     * or WPA protocol bit. Each label that configureSecurity writes reads back the same way here:
     * its WEP setup has NONE plus WEP40 and WEP104 but no CCMP.
     */
    private static String getConfigSecurityType(WifiConfiguration config){
        String type;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)){
            if (config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP) || (!config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40) && !config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104))) {
                type = OPEN;
            }else{
                type = "WEP";
            }
        }else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)){
            type = "EAP";
        }else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)){
            type = "IEEE8021X";
        }else if (config.allowedProtocols.get(WifiConfiguration.Protocol.RSN)){
            // RSN with a pre-shared key; an enterprise network on RSN is EAP above, as its scan result says
            type = "WPA2";
        }else if (config.allowedProtocols.get(WifiConfiguration.Protocol.WPA)){
            type = "WPA";
        }else{
            Logger.logWarning(TAG, "Unknown security type from WifiConfiguration, falling back on open.");
            type = OPEN;
        }
        return type;
    }
    
    private void configureSecurity(WifiConfiguration config, String security, String password){
        // All bit sets are cleared first, so flags from a previous security type cannot mix with
        // the new ones.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        if (TextUtils.isEmpty(security)){
            security = OPEN;
            Logger.logWarning(TAG, "Empty security, assuming open");
        }
        if (security.equals("WEP")){
            if (!TextUtils.isEmpty(password)){
                // A hex key of 10, 26 or 58 digits is stored as is. Any other text is quoted as a
                // passphrase, so abc12 becomes "abc12".
                if (isValidWepKey(password)){
                    config.wepKeys[0] = password;
                }else{
                    config.wepKeys[0] = quoteSsid(password);
                }
            }
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        }else if (security.equals("WPA") || security.equals("WPA2")) {
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            // WPA2 sets the RSN protocol and WPA sets the WPA protocol. This is the bit
            // getConfigSecurityType reads to tell the two apart.
            config.allowedProtocols.set(security.equals("WPA2") ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA);
            if (!TextUtils.isEmpty(password)){
                // Exactly 64 hex digits are stored raw as a key. Anything else is quoted as a
                // passphrase.
                if (password.length() == 64 && isHexString(password)){
                    config.preSharedKey = password;
                }else{
                    config.preSharedKey = quoteSsid(password);
                }
            }
        }else if (security.equals(OPEN)){
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }else if (security.equals("EAP") || security.equals("IEEE8021X")) {
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            if (security.equals("EAP")){
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            }else{
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            }
            // For EAP and IEEE8021X the password still goes into preSharedKey, quoted.
            if (!TextUtils.isEmpty(password)){
                config.preSharedKey = quoteSsid(password);
            }
        }
    }
    
    /**
     * Sorts the list in place in the order PriorityComparator defines.
     */
    private void sortByPriority(List configurations){
        
        Collections.sort(configurations, new PriorityComparator(this));
    }

    /**
     * Returns false if addNetwork yields -1, if saving fails, or if the saved entry cannot be
     * found again. The result of enableAndConnect is returned otherwise.
     */
    private boolean connectToNewNetwork(ScanResult result, String password) {
        boolean connected = false;
        String security = getScanResultSecurity(result);
        Logger.logDebug(TAG, "connectToNewNetwork:ssid=" + result.SSID + " security = " + security);
        String quotedSsid = quoteSsid(result.SSID);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        for (int i = 0; i < configs.size(); i++){
            WifiConfiguration config = (WifiConfiguration) configs.get(i);
            // Stored SSIDs are quoted, so the scan SSID is quoted before comparing.
            if (!quotedSsid.equals(config.SSID)){
                continue;
            }
            // Only entries whose security label also matches are removed. A same-named network
            // saved with another security type is kept beside the new one.
            WifiConfiguration existingConfig = findMatchingConfiguration(config, security);
            if (existingConfig == null){
                continue;
            }
            boolean removed = wifiManager.removeNetwork(existingConfig.networkId);
            Logger.logDebug(TAG, "removed configed network:" + removed + existingConfig);
        }
        // The new entry is pinned to the scanned access point's BSSID.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoteSsid(result.SSID);
        config.BSSID = result.BSSID;
        configureSecurity(config, security, password);
        int netId = wifiManager.addNetwork(config);
        if (netId == -1){
            return connected;
        }
        boolean ret = wifiManager.saveConfiguration();
        if (!ret){
            return connected;
        }
        // Looks up the stored entry again, so enableAndConnect works with the copy that holds the
        // networkId from the saved list.
        WifiConfiguration wifiConfig = findMatchingConfiguration(config, security);
        if (wifiConfig == null){
            Logger.logDebug(TAG, "getWifiConfiguration null");
        }else{
            Logger.logDebug(TAG, "added a new WifiConfiguration: " + wifiConfig);
            connected = enableAndConnect(wifiConfig, true);
        }
        return connected;
    }
    
    /**
     * Sets the priority to one above the current maximum so the network ranks first. Past 99999
     * all priorities are first renumbered 0 to n-1 and n is used: with 12 saved networks the new
     * priority is 12. The network is enabled, the configuration saved and the entry looked up
     * again. It is then enabled with others disabled, followed by reassociate when selectNetwork
     * is true or reconnect otherwise.
     */
    private boolean enableAndConnect(WifiConfiguration config, boolean selectNetwork){
        String security = getConfigSecurityType(config);
        int oldPriority = config.priority;
        int newPriority = getMaxPriority() + 1;
        if (newPriority > 99999){
            newPriority = reassignPriorities();
            // Renumbering rewrote the stored entries, so the matching entry is fetched again; if
            // it is gone, the method fails.
            config = findMatchingConfiguration(config, security);
            if (config == null) {
                return false;
            }
        }
        config.priority = newPriority;
        int updatedNetworkId = wifiManager.updateNetwork(config);
        if (updatedNetworkId == -1){
            return false;
        }
        // The first enable leaves other networks as they are. Disabling the others happens only
        // after the save succeeds.
        if (!wifiManager.enableNetwork(updatedNetworkId, false)){
            config.priority = oldPriority;
            return false;
        }else {
            if (!wifiManager.saveConfiguration()){
                config.priority = oldPriority;
                return false;
            }else {
                config = findMatchingConfiguration(config, security);
                if (config == null){
                    return false;
                }
                boolean enableStatus = wifiManager.enableNetwork(config.networkId, true);
                if (!enableStatus){
                    return false;
                }else {
                    return selectNetwork ? wifiManager.reassociate() : wifiManager.reconnect();
                }
            }
        }
    }
    
    /**
     * True only for 10, 26 or 58 characters that are all hex digits.
     */
    private boolean isValidWepKey(String password){
        int length = password.length();
        if (length == 10 || length == 26 || length == 58 ){
            return isHexString(password);
        }else {
            return false;
        }
    }
    
    /**
     * Scans from the last character and stops at the first non-hex one. "0a1F" is true and "0g" is
     * false. An empty string is true.
     */
    private boolean isHexString(String password) {
        boolean isHex = true;
        
        int index = password.length() - 1;
        while (index >=0) {
            char c = password.charAt(index);
            if ( (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')){
                index = index - 1;
            }else {
                isHex = false;
                break;
            }
        }
        return isHex;
    }
    
    /**
     * Saved networks get priorities 0 to count-1 in sorted order, and the configuration is saved.
     * The returned count is one above the highest priority assigned, and 0 for an empty list.
     */
    private int reassignPriorities(){
        List configs = wifiManager.getConfiguredNetworks();
        sortByPriority(configs);
        int count = configs.size();
        for (int newPriority = 0; newPriority < count; ++newPriority) {
            WifiConfiguration config = (WifiConfiguration) configs.get(newPriority);
            config.priority = newPriority;
            wifiManager.updateNetwork(config);
        }
        wifiManager.saveConfiguration();
        return count;
    }
    
    /**
     * Starts from 0, so negative priorities are ignored. With no saved networks the result is 0,
     * and the first new priority becomes 1.
     */
    private int getMaxPriority(){
        List configs = wifiManager.getConfiguredNetworks();
        int priority = 0;
        for(Object aConfig : configs){
            WifiConfiguration config = (WifiConfiguration) aConfig;
            if (config.priority > priority){
                priority = config.priority;
            }
        }
        return priority;
    }
    
    /**
     * Exact match on the unquoted scan SSID, returning the first result in scan order. A null or
     * empty ssid gives null.
     */
    public ScanResult findScanResult(String ssid){
        if (TextUtils.isEmpty(ssid)){
            return null;
        }
        List<ScanResult> results = getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)){
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * null input gives null, and empty capabilities give Open. Otherwise the first label found
     * from the end of securityTypes wins. Capabilities with none of the labels also give Open.
     */
    public String getScanResultSecurity(ScanResult scanResult) {
        if (scanResult == null){
            return null;
        }
        final String cap = scanResult.capabilities;
        if (TextUtils.isEmpty(cap)){
            return OPEN;
        }
        for (int i = securityTypes.length - 1; i >= 0; --i) {
            if (cap.contains(securityTypes[i])){
                return securityTypes[i];
            }
        }
        return OPEN;
    }
    
    /**
     * Returns true at once if the ssid is the current connection. Otherwise the network must
     * appear in the scan results, and a fresh configuration is always built for it. An ssid that
     * Utils.isEmpty reports empty, or one not in the scan, gives false.
     */
    public boolean associate(String ssid, String password){
        Logger.logDebugMessage(TAG, "Try to associate ssid: " + ssid);
        if (!Utils.isEmpty(ssid)){
            String currentSsid = getCurrentSsid();
            if (ssid.equals(currentSsid)){
                Logger.logDebugMessage(TAG, ssid + " associated already");
                return true;
            }
            ScanResult result = findScanResult(ssid);
            if (result != null){
                return connectToNewNetwork(result, password);
            }
        }
        return false;
    }
    
    public boolean setWifiEnabled(boolean enabled){
        return wifiManager.setWifiEnabled(enabled);
    }
    
    /**
     * Wraps the text in double quotes unless it already starts and ends with one. MyNet becomes
     * "MyNet", and "MyNet" stays the same. Null or empty gives an empty string. Passwords are
     * quoted this way too.
     */
    public String quoteSsid(String ssid){
        if (TextUtils.isEmpty(ssid)){
            return "";
        }
        int lastIndex = ssid.length() - 1;
        if (lastIndex >= 0 && (ssid.charAt(0) != '\"' || ssid.charAt(lastIndex) != '\"')){
            ssid = '\"' + ssid + '\"';
        }
        return ssid;
    }
    
    public boolean startScan() {
        boolean ret = wifiManager.startScan();
        Logger.logDebug(TAG, "startScan:" + ret);
        return ret;
    }
    
    /**
     * Removes one surrounding pair of quotes. The length check keeps a lone quote character as it
     * is. Null or empty input is returned unchanged.
     */
    public String unquoteSsid(String ssid){
        if (!TextUtils.isEmpty(ssid)){
            if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1){
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }
    
    public boolean isWifiEnabled(){
        return wifiManager.isWifiEnabled();
    }
    
    /**
     * Returns the unquoted SSID so it can be compared with scan-result SSIDs in associate. An
     * empty string means Wi-Fi is off, there is no connection info, or the platform reported the
     * placeholder "0x" or "<unknown ssid>".
     */
    public String getCurrentSsid(){
        String ssid = "";
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null){
                ssid = unquoteSsid(wifiInfo.getSSID());
                if ("0x".equalsIgnoreCase(ssid) || "<unknown ssid>".equals(ssid)){
                    ssid = "";
                }
            }
        }
        return ssid;
    }
    
    public WifiInfo getConnectionInfo() {
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo();
        }else{
            return null;
        }
    }
    
    public DhcpInfo getDhcpInfo(){
        if (wifiManager != null){
            return wifiManager.getDhcpInfo();
        }else{
            return null;
        }
    }
    
    public int getWifiState(){
        return wifiManager.getWifiState();
    }
    
    public List getScanResults(){
        return wifiManager.getScanResults();
    }
    
    /**
     * Removes the saved entry of the current connection without calling saveConfiguration.
     */
    public boolean removeCurrentNetwork(){
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null){
            return wifiManager.removeNetwork(info.getNetworkId());
        }else{
            return false;
        }
    }
    
    /**
     * Checks only that the active default network is of the Wi-Fi type. No active network gives
     * false.
     */
    public boolean isWifiNetworkActive() {
        ConnectivityManager cm = (ConnectivityManager) IxtetorManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if ( info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}

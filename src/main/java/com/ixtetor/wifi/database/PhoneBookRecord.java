package com.ixtetor.wifi.database;

import com.ixtetor.wifi.api.AuthType;
import com.ixtetor.wifi.events.uri.ServerEndpoint;
import com.ixtetor.wifi.util.Logger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PhoneBookRecord {
    private List<ServerEndpoint> checkingPages = new ArrayList<ServerEndpoint>();
    private List<String> blockedList = new ArrayList<String>();
    private List<String> allowedList = new ArrayList<String>();
    private List<InetAddress> defaultList = new ArrayList<InetAddress>();

    private int recordId;
    private long createTime, updateTime;

    private int port;
    private int mode;
    private String name, realm, loginPath, serverAddress, username, logoutPath, secret;
    private String statusUrl, authUrl, logoutUrl, pageUrl, authScript, loginFormTemplate,
            portalUrl, redirectUrl, ownerName;
    private String serverHost, token;
    private int level;
    private AuthType authType;
    /**
     * -1 means no flags were loaded. isFlag1Set, isFlag8Set and isFlag16Set then report false,
     * while isFlag2Set and isFlag4Set report true.
     */
    private int flags = -1;
    private int retries;
    private List serverList;

    public PhoneBookRecord() {
        loadDefaults();
    }

    /**
     * Runs on every construction and reads phonebook info from the database each time. Values the
     * caller sets afterwards override these defaults.
     */
    private void loadDefaults() {
        setAuthScript("NOTHING");
        // Three %s placeholders, filled in order: user name, password, originating server.
        setLoginFormTemplate("button=Login&UserName=%s&Password=%s&FNAME=0&OriginatingServer=%s");
        setOwnerName("ixtetor");
        setMode(0);
        setLevel(1);
        setAuthType(AuthType.IXTETOR_AUTH_TYPE_WISPR);

        // Without phonebook info, flags stay -1 and the allowed list stays empty.
        PhoneBookInfo bean = PhonebookDatabase.getInstance().getPhonebookInfo();
        if (bean == null) {
            Logger.logWarning("ACNPhoneBookDbRecord", "Cannot get config table from phonebook");
        } else {
            setFlags(bean.getStatus());
            List items = bean.getItems();
            if (items != null) {
                // Stores the info's list itself, not a copy, so changes made through
                // getAllowedList also show in the info object.
                setAllowedList(items);
            }
        }
    }

    /**
     * Bit 0x10, false when flags is unset. E.g. flags 18 (0x12) sets this and isFlag2Set, but not
     * isFlag1Set.
     */
    public boolean isFlag16Set() {
        if ((flags != -1) && ((flags & 0x10) > 0)) return true;
        return false;
    }

    public List getAllowedList() {
        return allowedList;
    }

    public List<InetAddress> getDefaultList() {
        return defaultList;
    }

    public List<String> getBlockedList() {
        return blockedList;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public List getServerList() {
        return serverList;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the list reference; passing null makes getAllowedList return null.
     */
    public void setAllowedList(List serverlist) {
        this.allowedList = serverlist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addCheckingPage(ServerEndpoint checkingPage) {
        this.checkingPages.add(checkingPage);
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUsername() {
        return username;
    }

    public void setBlockedList(List blockedlist) {
        this.blockedList = blockedlist;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRealm() {
        return realm;
    }

    public String getCountry() {
        return getRealm();
    }

    public void setServerList(List serverList) {
        this.serverList = serverList;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPort() {
        return port;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthScript(String authScript) {
        this.authScript = authScript;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getAuthScript() {
        return authScript;
    }

    public void setLoginFormTemplate(String loginFormTemplate) {
        this.loginFormTemplate = loginFormTemplate;
    }

    public String getLoginFormTemplate() {
        return loginFormTemplate;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    public int getRetries() {
        return retries;
    }

    public void setLogoutPath(String logoutPath) {
        this.logoutPath = logoutPath;
    }

    public String getLogoutPath() {
        return logoutPath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLevel() {
        return level;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * The operator's full name, the FullName phonebook option.
     */
    public String getOperatorName() {
        return getSecret();
    }

    public List getCheckingPages() {
        return checkingPages;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Bit 0x1; false when flags is unset (-1).
     */
    public boolean isFlag1Set() {
        if ((flags != -1) && ((flags & 0x1) > 0)) return true;
        return false;
    }

    /**
     * Bit 0x2. Opposite default from isFlag1Set: an unset flags value (-1) counts as set.
     */
    public boolean isFlag2Set() {
        if ((flags == -1) || ((flags & 0x2) > 0)) return true;
        return false;
    }

    /**
     * Bit 0x4. Like isFlag2Set, an unset flags value (-1) counts as set.
     */
    public boolean isFlag4Set() {
        if ((flags == -1) || ((flags & 0x4) > 0)) return true;
        return false;
    }

    /**
     * Bit 0x8; false when flags is unset (-1).
     */
    public boolean isFlag8Set() {
        if ((flags != -1) && ((flags & 0x8) > 0)) return true;
        return false;
    }
}

/*
 * Describes one phonebook entry for a network: login and logout URLs, authentication settings,
 * checking pages and trust rules, plus a flags bit field that turns individual checks on or off.
 * The constructor sets built-in defaults and then pulls flags and CA names from
 * PhonebookDatabase's info record, so creating a record reads the phonebook. Every other field is
 * filled through setters. Each is...CheckingEnabled method tests one bit of flags, and -1 means
 * the flags are unset.
 */
package com.ixtetor.wifi.database;

import com.ixtetor.wifi.api.AuthType;
import com.ixtetor.wifi.events.uri.ServerEndpoint;
import com.ixtetor.wifi.util.Logger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PhoneBookRecord {
    /**
     * These lists start empty, and the getters return the live lists rather than copies.
     */
    private List<ServerEndpoint> checkingPages = new ArrayList<ServerEndpoint>();
    private List<String> trustedDomains = new ArrayList<String>();
    private List<String> caNames = new ArrayList<String>();
    private List<InetAddress> loginUrlIps = new ArrayList<InetAddress>();

    private int recordId;
    private long createTime, updateTime;

    private int port;
    private int mode;
    private String name, realm, loginPath, loginUrl, username, logoutPath, fullName;
    private String logoutUrl, authUrl, nonWisprParam, pageUrl, authScript, loginFormTemplate,
            portalUrl, redirectUrl, userAgent;
    private String serverHost, wepKey;
    private int level;
    private AuthType authType;
    /**
     * -1 means no flags were loaded. isDomainCheckingEnabled, isIpAddrCheckingEnabled and
     * isCaNameCheckingEnabled then report false, while isSchemeCheckingEnabled and
     * isCertificateCheckingEnabled report true.
     */
    private int flags = -1;
    private int customizedProtocol;
    private List eapMethods;

    public PhoneBookRecord() {
        loadDefaults();
    }

    /**
     * Defaults come first, and the phonebook values may then override flags and caNames.
     */
    private void loadDefaults() {
        setAuthScript("NOTHING");
        // The three %s placeholders stand, in order, for the user name, the password and the
        // originating server.
        setLoginFormTemplate("button=Login&UserName=%s&Password=%s&FNAME=0&OriginatingServer=%s");
        setUserAgent("ixtetor");
        setMode(0);
        setLevel(1);
        setAuthType(AuthType.IXTETOR_AUTH_TYPE_WISPR);

        // Without phonebook info, flags stay -1 and the CA name list stays empty.
        PhoneBookInfo bean = PhonebookDatabase.getInstance().getPhonebookInfo();
        // A missing info record leaves flags at -1 and caNames as the empty list.
        if (bean == null) {
            Logger.logWarning("ACNPhoneBookDbRecord", "Cannot get config table from phonebook");
        } else {
            // The info record may itself hold -1, its constructor default, which keeps every check
            // at its default.
            setFlags(bean.getFlags());
            List items = bean.getCaNames();
            if (items != null) {
                // Stores the info's list itself, not a copy, so changes made through
                // getCaNames also show in the info object.
                setCaNames(items);
            }
        }
    }

    /**
     * Bit 0x10, false when flags is unset. E.g. flags 18 (0x12) sets this and
     * isSchemeCheckingEnabled, but not isDomainCheckingEnabled.
     */
    public boolean isCaNameCheckingEnabled() {
        if ((flags != -1) && ((flags & 0x10) > 0)) return true;
        return false;
    }

    public List getCaNames() {
        return caNames;
    }

    public List<InetAddress> getLoginUrlIps() {
        return loginUrlIps;
    }

    public List<String> getTrustedDomains() {
        return trustedDomains;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public List getEapMethods() {
        return eapMethods;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the list reference; passing null makes getCaNames return null.
     */
    public void setCaNames(List caNames) {
        this.caNames = caNames;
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

    /**
     * Replaces the list reference; passing null makes getTrustedDomains return null.
     */
    public void setTrustedDomains(List trustedDomains) {
        this.trustedDomains = trustedDomains;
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

    /**
     * Returns the realm; there is no separate country field.
     */
    public String getCountry() {
        return getRealm();
    }

    public void setEapMethods(List eapMethods) {
        this.eapMethods = eapMethods;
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

    public void setCustomizedProtocol(int customizedProtocol) {
        this.customizedProtocol = customizedProtocol;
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

    public void setNonWisprParam(String nonWisprParam) {
        this.nonWisprParam = nonWisprParam;
    }

    public String getNonWisprParam() {
        return nonWisprParam;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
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

    public int getCustomizedProtocol() {
        return customizedProtocol;
    }

    public void setLogoutPath(String logoutPath) {
        this.logoutPath = logoutPath;
    }

    public String getLogoutPath() {
        return logoutPath;
    }

    public void setWepKey(String wepKey) {
        this.wepKey = wepKey;
    }

    public int getLevel() {
        return level;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getWepKey() {
        return wepKey;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The operator's full name, the FullName phonebook option.
     */
    public String getOperatorName() {
        return getFullName();
    }

    public List getCheckingPages() {
        return checkingPages;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Bit 0x1. The explicit -1 test matters because -1 has every bit set, so without it an unset
     * value would enable the check. For example, flags 5 (0x5) enables this check and certificate
     * checking but not scheme checking.
     */
    public boolean isDomainCheckingEnabled() {
        if ((flags != -1) && ((flags & 0x1) > 0)) return true;
        return false;
    }

    /**
     * Bit 0x2. Opposite default from isDomainCheckingEnabled: an unset flags value (-1) counts as
     * set.
     */
    public boolean isSchemeCheckingEnabled() {
        if ((flags == -1) || ((flags & 0x2) > 0)) return true;
        return false;
    }

    /**
     * Bit 0x4. Like isSchemeCheckingEnabled, an unset flags value (-1) counts as set.
     */
    public boolean isCertificateCheckingEnabled() {
        if ((flags == -1) || ((flags & 0x4) > 0)) return true;
        return false;
    }

    /**
     * Bit 0x8, and false when flags is unset. For example, flags 8 enables only this check: scheme
     * and certificate checking then report false, because flags is no longer -1.
     */
    public boolean isIpAddrCheckingEnabled() {
        if ((flags != -1) && ((flags & 0x8) > 0)) return true;
        return false;
    }
}

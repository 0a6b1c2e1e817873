/*
 * Mutable holder for one session's data: SSID, credentials, a phone book profile record, login and
 * next URLs, and network details such as MAC address, gateway and DNS server. Setters store values
 * as given, with no checks. reset returns the object to its freshly constructed state so it can be
 * reused for the next session.
 */
package com.ixtetor.wifi.api;

import com.ixtetor.wifi.database.PhoneBookRecord;

public class SessionState {

	/**
	 * Clears every field, including secret, to null and sets enabled to false. Callers holding
	 * earlier getter results keep their old references.
	 */
	public void reset() {
		this.ssid = null;
		this.userName = null;
		this.password = null;
		this.profile = null;
		this.loginUrl = null;
		this.nextUrl = null;
		this.macAddress = null;
		this.gateway = null;
		this.dnsServer = null;
		this.secret = null;
		this.enabled = false;
	}

	public void setProfile(PhoneBookRecord profile) {
		this.profile = profile;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setNextUrl(String nextURL) {
		this.nextUrl = nextURL;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getGateway() {
		return gateway;
	}

	public void setDnsServer(String dnsServerIp) {
		this.dnsServer = dnsServerIp;
	}

	public String getDnsServer() {
		return dnsServer;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public PhoneBookRecord getProfile() {
		return profile;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * False after construction and after reset, until setEnabled(true) is called.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	private	String ssid;
	
	private	String userName;
	
	private	String password;
	
	private	PhoneBookRecord profile;
	
	private	String loginUrl;

	private String nextUrl;
	
	private String macAddress;
	
	private String gateway;
	
	private String dnsServer;
	
	private String secret;
	
	private boolean enabled; 

}

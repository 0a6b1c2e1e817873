/*
 * Login record that extends the base columns; its setters fill the extra fields, and toCsv appends
 * them to the builder baseCsv returns.
 */
package com.ixtetor.wifi.android.qos;

/**
 * A login: the base fields, then the security type, the device, the access point and the SSL
 * error if any.
 */
public class DetailedRecord extends BaseRecord {
	private String securityType;
	private String deviceModel;
	private String osVersion;
	private String appVersion;
	private String bssid;
	private int rssi;
	private String sslMessage;

	public void setSecurityType(String securityType){
		this.securityType = securityType;
	}

	public void setDeviceModel(String deviceModel){
		this.deviceModel = deviceModel;
	}

	public void setOsVersion(String osVersion){
		this.osVersion = osVersion;
	}

	public void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}

	public void setBssid(String bssid){
		this.bssid = bssid;
	}

	public void setRssi(int rssi){
		this.rssi = rssi;
	}

	public void setSslMessage(String sslMessage){
		this.sslMessage = sslMessage;
	}

	@Override
	public String toCsv(){
		// Seven base columns, then seven more, fourteen in all, in this fixed order; rssi is an
		// int, so it prints 0 when never set, as when RecordReporter found no connection info.
		StringBuilder csv = baseCsv();
		appendField(csv, securityType);
		appendField(csv, deviceModel);
		appendField(csv, osVersion);
		appendField(csv, appVersion);
		appendField(csv, bssid);
		appendField(csv, rssi);
		appendField(csv, sslMessage);
		return csv.toString();
	}
}

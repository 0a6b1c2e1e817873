/*
 * Logoff record whose toCsv appends two columns to the base seven.
 */
package com.ixtetor.wifi.android.qos;

/**
 * A logoff: the base fields, then when the session was connected and how long it was online.
 */
public class SimpleRecord extends BaseRecord {
	private long connectedTime;
	private int onlineSeconds;

	public void setConnectedTime(long connectedTime){
		this.connectedTime = connectedTime;
	}

	public void setOnlineSeconds(int onlineSeconds){
		this.onlineSeconds = onlineSeconds;
	}

	@Override
	public String toCsv(){
		// Nine columns in all; connectedTime is written as the long's digits, and both extra
		// fields print 0 when never set.
		StringBuilder csv = baseCsv();
		appendField(csv, connectedTime);
		appendField(csv, onlineSeconds);
		return csv.toString();
	}
}

/*
 * Mutable record with setters and getSessionId; subclasses add fields and write them after the
 * base columns through the protected helpers.
 */
package com.ixtetor.wifi.android.qos;

/**
 * What every QoS record holds: the session, when it started, the hotspot, the user and the
 * outcome. toCsv writes them in this order, one comma-separated line.
 */
public class BaseRecord {
	private String sessionId;
	private String timestamp;
	private String ssid;
	private String userName;
	private int spentSeconds;
	private int resultCode;
	private String message;

	public String getSessionId(){
		return sessionId;
	}

	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	public void setTimestamp(String timestamp){
		this.timestamp = timestamp;
	}

	public void setSsid(String ssid){
		this.ssid = ssid;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}

	public void setSpentSeconds(int spentSeconds){
		this.spentSeconds = spentSeconds;
	}

	public void setResultCode(int resultCode){
		this.resultCode = resultCode;
	}

	public void setMessage(String message){
		this.message = message;
	}

	// Quotes a value holding a comma, quote or line break; null is written as nothing
	protected static void appendField(StringBuilder csv, Object value){
		// A comma goes in only when the builder already holds text.
		if(csv.length() > 0){
			csv.append(',');
		}
		String text = value == null ? "" : String.valueOf(value);
		// Example: a,"b" becomes "a,""b""": the comma triggers quoting, the inner quotes are
		// doubled, and the whole value is wrapped in quotes.
		if(text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0){
			text = "\"" + text.replace("\"", "\"\"") + "\"";
		}
		csv.append(text);
	}

	/**
	 * Fixed column order shared by all records: s1, t, Net, u, 12 seconds, result 0 and no message
	 * give s1,t,Net,u,12,0, with an empty last field.
	 */
	protected StringBuilder baseCsv(){
		StringBuilder csv = new StringBuilder();
		appendField(csv, sessionId);
		appendField(csv, timestamp);
		appendField(csv, ssid);
		appendField(csv, userName);
		// Ints go through String.valueOf, so an unset int is written as 0.
		appendField(csv, spentSeconds);
		appendField(csv, resultCode);
		appendField(csv, message);
		return csv;
	}

	public String toCsv(){
		return baseCsv().toString();
	}
}

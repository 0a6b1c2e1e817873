/*
 * Carries the details of one network as plain settable fields; only the name, priority and signal
 * strength can be read back. Identity rests on name and signal strength alone, so the same name
 * seen at two strengths makes two distinct entries in a set.
 */
package com.ixtetor.wifi.api;

/**
 * 网络信息
 * 
 * @see com.ixtetor.wifi.api.AuthType
 * 
 */
public class HotspotInfo {

	private String realm;

	private String ssid;
	private String bssid;
	private AuthType authType;
	private String passphrase;

	private String encryptionKey;

	private String name;
	/**
	 * No unit or range is enforced.
	 */
	private int signalStrength;
	private int priority;

	public String getName() {
		return name;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setAuthType(AuthType encryptionMethod) {
		this.authType = encryptionMethod;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	public int getSignalStrength() {
		return this.signalStrength;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}
	
	/**
	 * Equal only when signal strength and name both match. ssid, bssid, auth type, priority and
	 * keys are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if(this == o) {
			flag = true;
		}  else if( ! (o instanceof HotspotInfo)) {
			flag = false;
		}  else {
			HotspotInfo o1 = (HotspotInfo) o;
			// Null-safe: two null names count as equal.
			if(signalStrength == o1.signalStrength && (name == null ? o1.name == null : name.equals(o1.name))) {
				flag = true;
			}  else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * From the same fields as equals, so equal infos meet in hash sets and maps.
	 */
	@Override
	public int hashCode() {
		// For example, a null name with strength -60 hashes to 31 * -60 + 0 = -1860.
		return 31 * signalStrength + (name == null ? 0 : name.hashCode());
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

}

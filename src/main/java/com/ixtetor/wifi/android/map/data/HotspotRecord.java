package com.ixtetor.wifi.android.map.data;

import java.io.Serializable;

/**
 * Serializable record of one hotspot's network and place details. All text fields are null until
 * set.
 */
public class HotspotRecord implements Serializable{

	private int rank;
	private String countryCode;
	private int count;
	private String bssid;
	private String capabilities;
	private String key;
	private String type;
	private String provider;

	private String lastSeen;
	private String distance;
	private String state;
	private String hotspotNumber;
	private String name;
	private String address;
	private String description;
	private String remotePath;
	private String checksum;

	/**
	 * @return the rank
	 */
	public int getRank() {
		// Zero unless setRank has been called.
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getBssid() {
		return this.bssid;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public String getCapabilities() {
		return this.capabilities;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(String lastSeen) {
		this.lastSeen = lastSeen;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getHotspotNumber() {
		return hotspotNumber;
	}

	public void setHotspotNumber(String hotspotNumber) {
		this.hotspotNumber = hotspotNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/**
	 * HotspotNameComparator sorts by this value, so a null here sorts first.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

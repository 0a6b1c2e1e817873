/*
 * Plain data holder whose fields are read and written only through its getters and setters, with
 * no checks or conversions.
 */
package com.ixtetor.wifi.android.map.data;

import java.io.Serializable;

/**
 * Serializable record of one downloadable map: its country and city, the server's file (path,
 * size, version, update time, checksum) and the downloaded copy (path, size, version, download
 * time, state). All text fields are null until set.
 */
public class HotspotRecord implements Serializable{

	private int id;
	private String countryCode;
	private int progress;
	/**
	 * Sizes, versions and times are kept as strings, so any comparison or arithmetic on them must
	 * parse them first.
	 */
	private String localFileSize;
	private String localVersion;
	/**
	 * downloadTime has a setter but no getter in this class.
	 */
	private String downloadTime;
	private String city;
	/**
	 * Setters overwrite a field without checks, so any field can be set back to null.
	 */
	private String fileSize;

	private String version;
	private String updateTime;
	/**
	 * The state is a free-form string, not a DownloadState value, so nothing here limits what it
	 * holds.
	 */
	private String state;
	/**
	 * The hotspot count is also stored as text.
	 */
	private String hotspotNumber;
	/**
	 * A null name sorts before any non-null name in HotspotNameComparator.
	 */
	private String name;
	private String address;
	/**
	 * localPath points at the downloaded copy and remotePath at the server's file; both stay null
	 * until they are set.
	 */
	private String localPath;
	private String remotePath;
	/**
	 * The checksum is stored as given; this class never computes or checks it.
	 */
	private String checksum;

	/**
	 * @return the id
	 */
	public int getId() {
		// Zero unless setId has been called.
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setLocalFileSize(String localFileSize) {
		this.localFileSize = localFileSize;
	}

	public String getLocalFileSize() {
		return this.localFileSize;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public String getLocalVersion() {
		return this.localVersion;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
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

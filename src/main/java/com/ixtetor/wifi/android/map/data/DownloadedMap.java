/*
 * Bean of five string fields with getters and setters; each is null until set, and nothing checks
 * or converts them.
 */
package com.ixtetor.wifi.android.map.data;

/**
 * The area a downloaded map file covers, as stored in ScopeOfDatabase. The bounds are kept as the
 * text SQLite gives for them. The file name ("CC-City.dat") is read back through getFileName.
 */
public class DownloadedMap {
	/**
	 * Bounds are strings, so any range test must parse them to numbers first; compared as text,
	 * "9.5" sorts after "10.2".
	 */
	private String maxLatitude;
	private String maxLongitude;
	private String minLatitude;
	private String minLongitude;
	private String fileName;

	public String getMaxLatitude() {
		return maxLatitude;
	}

	public void setMaxLatitude(String maxLatitude) {
		this.maxLatitude = maxLatitude;
	}

	public String getMaxLongitude() {
		return maxLongitude;
	}

	public void setMaxLongitude(String maxLongitude) {
		this.maxLongitude = maxLongitude;
	}

	public String getMinLatitude() {
		return minLatitude;
	}

	public void setMinLatitude(String minLatitude) {
		this.minLatitude = minLatitude;
	}

	public String getMinLongitude() {
		return minLongitude;
	}

	public void setMinLongitude(String minLongitude) {
		this.minLongitude = minLongitude;
	}

	/**
	 * The name is stored exactly as given; no path or extension is added.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}

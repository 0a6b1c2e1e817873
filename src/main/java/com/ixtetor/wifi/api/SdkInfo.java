/*
 * Holds a description of the library build. Its fields are filled through the setters, and nothing
 * in this class reads them back.
 */
package com.ixtetor.wifi.api;

/**
 * Name, file, version and release date of the roaming library.
 */
public class SdkInfo {
	private String name;
	private String fileName;
	private String version;
	/**
	 * Milliseconds since the epoch.
	 */
	private long releaseDate;

	public void setName(String name) {
		this.name = name;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setReleaseDate(long releaseDate) {
		this.releaseDate = releaseDate;
	}
}

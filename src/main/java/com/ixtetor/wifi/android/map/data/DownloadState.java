/*
 * Download states, each carrying a fixed code from 1 to 5 in declaration order.
 */
package com.ixtetor.wifi.android.map.data;

public enum DownloadState {
	DOWNLOADED(1),
	DOWNLOADED_UPGRADE(2),
	DOWNLOADING(3),
	DOWNLOADING_PAUSE(4),
	DOWNLOADAVAILABLE(5);
	private final int code;

	private DownloadState(int code) {
		this.code = code;
	}

}

/*
 * Gives the process one lazily created instance that owns a single CertificateInfo; callers fill
 * that object in place through the getter rather than replacing it.
 */
package com.ixtetor.wifi.app;

import com.ixtetor.wifi.model.CertificateInfo;

/**
 * Process-wide state of the library: the certificate of the last server checked.
 */
public class AppContext {
	private static AppContext instance;

	private final CertificateInfo certificateInfo = new CertificateInfo();

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public CertificateInfo getCertificateInfo() {
		return certificateInfo;
	}
}

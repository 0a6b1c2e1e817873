/*
 * Plain holder of five certificate strings, owned by the shared AppContext instance. Callers
 * update it field by field through the setters, and nothing here reads them back.
 */
package com.ixtetor.wifi.model;

/**
 * The certificate of the last server checked: its root issuer, subject, issuer and validity.
 */
public class CertificateInfo {
	private String rootIssuer;
	private String subject;
	private String issuer;
	private String notBefore;
	private String notAfter;

	public void setRootIssuer(String rootIssuer) {
		this.rootIssuer = rootIssuer;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setNotBefore(String notBefore) {
		this.notBefore = notBefore;
	}

	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}
}

/*
 * Holds one EAP entry from a phonebook record: the method name that connectWithEapMethods matches,
 * format strings for the identity and the anonymous identity, a phase2 name, and a priority used
 * for ordering. The class only stores values; nothing is validated, and any string may be null.
 * toString joins all five fields.
 */
package com.ixtetor.wifi.eap;

public class EapMethodConfig {
	private String method;
	private String IdentityFormat;
	private String AnonymousIdentityFormat;
	private String Phase2;
	private int Priority;

	public String getMethod() {
		return method;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getIdentityFormat() {
		return IdentityFormat;
	}

	public void setIdentityFormat(String identityFormat) {
		IdentityFormat = identityFormat;
	}

	public String getAnonymousIdentityFormat() {
		return AnonymousIdentityFormat;
	}

	public void setAnonymousIdentityFormat(String anonymousIdentityFormat) {
		AnonymousIdentityFormat = anonymousIdentityFormat;
	}

	public String getPhase2() {
		return Phase2;
	}

	public void setPhase2(String phase2) {
		Phase2 = phase2;
	}

	public int getPriority() {
		return Priority;
	}

	@Override
	public String toString() {
		return "ACNEapMethod [method=" + method + ", IdentityFormat="
				+ IdentityFormat + ", AnonymousIdentityFormat="
				+ AnonymousIdentityFormat + ", Phase2=" + Phase2
				+ ", Priority=" + Priority + "]";
	}
}

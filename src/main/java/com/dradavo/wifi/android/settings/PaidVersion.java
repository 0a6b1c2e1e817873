/*
 * Paid-version kinds with integer codes stored in preferences; fromCode maps 0 to POSTPAID, 1 to
 * PREPAID, and any other code, including 999, to UNKNOWN.
 */
package com.dradavo.wifi.android.settings;

public enum PaidVersion {
	
	POSTPAID ("postpaid", 0), PREPAID ("prepaid", 1), UNKNOWN ("unknown", 999);
	
	private String label;
	private int code;

	PaidVersion(String label, int code) {
		this.label = label;
		this.code = code;
	}
	
	public static PaidVersion fromCode(int code) {
		PaidVersion paidVersion = null;
		switch (code) {
		case 0:
			paidVersion = POSTPAID;
			break;
		case 1:
			paidVersion = PREPAID;
			break;
		default:
			paidVersion = UNKNOWN;
			break;
		}
		return paidVersion;
	}
	
	public int getCode() {
		return code;
	}
}

/*
 * Adds typed accessors over the inherited prefs store for the paid version, an hkid string and the
 * language mode, and reads remember_me with a false default.
 */
package com.dradavo.wifi.android.settings;

public class AppPreferences extends com.ixtetor.wifi.android.settings.AppPreferences {

	public PaidVersion getPaidVersion() {
		// With no stored value, the default 999 maps to UNKNOWN through fromCode.
		int code = prefs.getInt("paid_version", 999);
		return PaidVersion.fromCode(code);
	}

	public void setPaidVersion(PaidVersion paidVersion) {
		// commit writes synchronously, so a read right after sees the new code.
		prefs.edit().putInt("paid_version", paidVersion.getCode()).commit();
	}
	
	public void setHkid(String hkid) {
		prefs.edit().putString("hkid", hkid).commit();
	}
	
	public String getHkid() {
		return prefs.getString("hkid", "");		
	}

	public String getLanguageMode() {		
		return prefs.getString("language_mode", "0");
	}
	public void setLanguageMode(String mode) {
		prefs.edit().putString("language_mode", mode).commit();
	}

	@Override
	public boolean isRememberMe() {
		return prefs.getBoolean("remember_me", false) ;
	}
}

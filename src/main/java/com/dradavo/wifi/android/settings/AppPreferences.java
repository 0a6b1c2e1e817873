package com.dradavo.wifi.android.settings;

import com.ixtetor.wifi.android.settings.BaseSettings;

public class AppPreferences extends BaseSettings {

	/**
	 * A missing entry reads as 999, which maps to UNKNOWN.
	 */
	public PaidVersion getPaidVersion() {
		int code = sharedPreferences.getInt("paid_version", 999);
		return PaidVersion.fromCode(code);
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void setPaidVersion(PaidVersion paidVersion) {
		sharedPreferences.edit().putInt("paid_version", paidVersion.getCode()).commit();
	}
	
	public void setHkid(String hkid) {
		sharedPreferences.edit().putString("hkid", hkid).commit();
	}
	
	public String getHkid() {
		return sharedPreferences.getString("hkid", "");		
	}

	/**
	 * Defaults to "0", the mode that follows the system locale.
	 */
	public String getLanguageMode() {		
		return sharedPreferences.getString("language_mode", "0");
	}
	public void setLanguageMode(String mode) {
		sharedPreferences.edit().putString("language_mode", mode).commit();
	}

	@Override
	public boolean isRememberMe() {
		return sharedPreferences.getBoolean("remember_me", false) ;
	}
}

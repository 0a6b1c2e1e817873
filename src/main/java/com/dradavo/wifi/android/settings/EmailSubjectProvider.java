package com.dradavo.wifi.android.settings;

import com.ixtetor.wifi.android.settings.SupportEmailManager;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;

public class EmailSubjectProvider extends SupportEmailManager {

	static EmailSubjectProvider instance;

	public static EmailSubjectProvider getInstance() {
		if (instance == null) {
			synchronized (EmailSubjectProvider.class) {
				if (instance == null) {
					instance = new EmailSubjectProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * The given subject is ignored. Every email gets the same subject from the string resource, read
	 * through the application context.
	 */
	@Override
	public String getSubject(String subject) {
		return CMHKWifiApplication.getAppContext().getString(R.string.settings_email_subject);
	}
}

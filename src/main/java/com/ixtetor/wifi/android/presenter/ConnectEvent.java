/*
 * Event kinds the presenter reacts to; getState carries an int that handleEvent turns into an
 * error message, and setting it through any constant changes it for all.
 */
package com.ixtetor.wifi.android.presenter;

public enum ConnectEvent {

	EVENT_LOGIN_FAILED, EVENT_LOGOFF_FAILED, EVENT_LOGIN_SUCCESS, EVENT_LOGOFF_SUCCESS, EVENT_FIND_HOTSPOT, EVENT_QUERY_NETWORK, EVENT_CONFIRM_CHARGE, EVENT_CHECK_ACCOUNT, EVENT_NEW_DATA_FOUND,

	EVENT_CONFIRM_DISABLE_AUTO_CONNECT, EVENT_NEW_APP_FOUND, EVENT_END_OF_DAY;

	// Shared by all constants
	private static int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		ConnectEvent.state = state;
	}

}

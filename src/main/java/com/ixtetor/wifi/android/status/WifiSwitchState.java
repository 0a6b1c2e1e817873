/*
 * Status built from a WifiManager WIFI_STATE_* value; the text, the transitional flag and the
 * action are all chosen from that value. Only the enabling and disabling states count as
 * transitional.
 */
package com.ixtetor.wifi.android.status;

import android.net.wifi.WifiManager;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.presenter.ConnectEvent;

public class WifiSwitchState extends StatusState{
	private int state;
	
	public WifiSwitchState(AppController controller, int wifiState){
		super(controller);
		state = wifiState;
	}
	/**
	 * Any value outside the four handled states, such as WIFI_STATE_UNKNOWN, falls to the default
	 * "wifi is off" text.
	 */
	public String getStatusText(){
		int nameId = -1;
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLING :
			nameId = StringIds.main_status_wifi_turning_off;
			break;
			
		case WifiManager.WIFI_STATE_DISABLED :
			nameId = StringIds.main_status_wifi_is_not_ready;
			break;
			
		case WifiManager.WIFI_STATE_ENABLING :
			nameId = StringIds.main_status_turning_on_wifi;	
			break;
			
		case WifiManager.WIFI_STATE_ENABLED :
			nameId = StringIds.main_status_wifi_is_on;
			break;
			
		default:
			nameId = StringIds.main_status_wifi_is_off;
			break;
		}		
		return getString(nameId);
	}

	public boolean isTransitional(){
		return (state == android.net.wifi.WifiManager.WIFI_STATE_DISABLING) || (state == android.net.wifi.WifiManager.WIFI_STATE_ENABLING);
	}

	/**
	 * When Wi-Fi is disabled, the action turns it on. When it is enabled, it auto-connects to a
	 * candidate SSID or sends EVENT_QUERY_NETWORK. While enabling, disabling or unknown, it does
	 * nothing.
	 */
	public void performAction(){
		if(state == android.net.wifi.WifiManager.WIFI_STATE_DISABLED)
			controller.setWifiEnabled(true);
		else if(state == android.net.wifi.WifiManager.WIFI_STATE_ENABLED){
			if(controller.hasCandidateSsid())
				controller.autoConnect();
			else
				controller.sendEvent(ConnectEvent.EVENT_QUERY_NETWORK);
			}
	}
	
	public int getState(){
		return state;
	}

	public void finalize(){
		super.finalize();
	}
	/**
	 * Appends the raw state number, so an enabled radio prints as "WifiSwitchState 3".
	 */
	public String toString(){
		return (new StringBuilder(String.valueOf(super.toString()))).append(" ").append(state).toString();
		}
}

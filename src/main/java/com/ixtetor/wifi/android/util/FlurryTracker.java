/*
 * Wraps the Flurry analytics agent: a lazily created shared instance forwards session start and
 * end, plain, parameterized and timed events, each only when isEnabled, which returns true. A
 * timed event logged with the flag true is closed by endTimedEvent. Two static helpers turn a
 * numeric mode and a localized button label into fixed English text.
 */
package com.ixtetor.wifi.android.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryTracker {

	static FlurryTracker instance;

	private ConnectivityManager connectivityManager;

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static FlurryTracker getInstance() {
		if (instance == null) {
			synchronized (FlurryTracker.class) {
				if(instance == null){
					synchronized (FlurryTracker.class) {
						instance = new FlurryTracker();
					}
				}
			}
		}

		return instance;
	}

	public FlurryTracker(){
		// Needs WifiApplication's app context to exist when the first instance is built.
		connectivityManager = (ConnectivityManager) WifiApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void startSession(Context context){

		if(isEnabled()){
			// The agent key comes from the string resources of the given context.
			FlurryAgent.onStartSession(context, context.getString(StringIds.flurry_key));
		}
	}

	public void logEvent(String eventName)
	{
		if(isEnabled()){
			FlurryAgent.logEvent(eventName);
		}
	}

	public void logEventWithParams(String eventName, Map params) {

		if(isEnabled()){
			FlurryAgent.logEvent(eventName, params);
		}
	}

	public void logEvent(String eventName, Map params) {
		logEventWithParams(eventName, params);
	}

	public void logEvent(String eventName, boolean flag) {
		logEventWithFlag(eventName, flag);
	}

	public void logEventWithFlag(String eventName, boolean flag){

		if(isEnabled()){
			FlurryAgent.logEvent(eventName, flag);

		}
	}

	public void endSession(Context context){

		if(isEnabled()){
			FlurryAgent.onEndSession(context);
		}
	}

	public void endTimedEvent(String eventName){

		if(isEnabled()){
			FlurryAgent.endTimedEvent(eventName);
		}
	}

	public boolean isEnabled(){

		return true;
	}

	/**
	 * Modes 1 to 4 map to named labels; any other value, such as 0, returns the default first
	 * assigned to str.
	 */
	public static String getModeName(int mode) {
		String str = "Slient";
		if (1 == mode) {
			str = "Vibrate";
		} else if (2 == mode) {
			str = "Sound";
		} else if (3 == mode) {
			str = "Vibrate and Sound";
		} else if (4 == mode) {
			str = "Silent";
		}
		return str;
	}

	public static String translateButtonLabel(Context context, String lable){
		// Checks each localized button text in turn and returns the English name of the first
		// match; text matching none is returned unchanged.
		if(context.getString(StringIds.main_btn_connect).equals(lable)){
			lable = "Connect";
		} else if(context.getString(StringIds.main_btn_disconnect).equals(lable)){
			lable = "Disconnect";
		}else if(context.getString(StringIds.main_btn_find_hotspot).equals(lable)){
			lable = "Find Hotspot";
		}else if(context.getString(StringIds.main_btn_open_wifi).equals(lable)){
			lable = "Open Wi-Fi";
		} else if(context.getString(StringIds.main_btn_query_network).equals(lable)){
			lable = "Query Network";
		} else if(context.getString(StringIds.main_btn_reconnect).equals(lable)){
			lable = "Reconnect";
		} else if(context.getString(StringIds.main_btn_turn_off_wifi).equals(lable)){
			lable = "Turn off Wi-Fi";
		}

		return lable;
	}
}

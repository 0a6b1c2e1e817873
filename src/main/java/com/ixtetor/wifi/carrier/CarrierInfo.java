/*
 * Fetches each value afresh on every call, with no caching, so results follow the current SIM and
 * configuration.
 */
package com.ixtetor.wifi.carrier;

import android.telephony.TelephonyManager;

import com.ixtetor.wifi.api.IxtetorManager;

/**
 * Returns carrier and SIM values read through the application context held by IxtetorManager.
 */
public class CarrierInfo {

	public static String getSubscriberId2() {
		// The service name "phone" equals Context.TELEPHONY_SERVICE, which is why the result can
		// be cast to TelephonyManager.
		return ((TelephonyManager) (IxtetorManager.getInstance().getContext()).getSystemService("phone")).getSubscriberId();
	}

	public static int getMnc() {
		// mnc and mcc come from the resources' Configuration rather than from TelephonyManager.
		return IxtetorManager.getInstance().getContext().getResources().getConfiguration().mnc;
	}

	public static int getMcc() {
		return IxtetorManager.getInstance().getContext().getResources().getConfiguration().mcc;
	}

	public static String getLine1Number2() {
		TelephonyManager tm = (TelephonyManager) IxtetorManager.getInstance().getContext().getSystemService("phone");
		return tm.getLine1Number();
	}

}

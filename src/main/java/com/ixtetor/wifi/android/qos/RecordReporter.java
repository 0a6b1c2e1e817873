/*
 * Static helpers in pairs: saveDeviceRecord then saveConnectionRecord fill and save a
 * DetailedRecord, and saveDataRecord then saveSimpleRecord do the same for a SimpleRecord; only
 * the second of each pair hands the record to QoSUploader.
 */
package com.ixtetor.wifi.android.qos;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;

import com.ixtetor.wifi.cookie.Cookie;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.util.Utils;

/**
 * Fills the QoS records of a login or logoff: the first call of each pair when it starts, the
 * second when it ends, which saves the record and starts an upload once enough are saved. A null
 * record (QoS off) is ignored.
 */
public class RecordReporter {

	public static void saveDeviceRecord(Context context, String ssid, Cookie cookie, String userName,
			String securityType, DetailedRecord record){
		if(record == null) return;
		// cookie must be non-null here, since its session id is read at once.
		record.setSessionId(cookie.getSessionId());
		record.setTimestamp(Utils.getCurrentTimestamp());
		record.setSsid(ssid);
		record.setUserName(userName);
		record.setSecurityType(securityType);
		record.setDeviceModel(Build.MODEL);
		record.setOsVersion(Build.VERSION.RELEASE);
		record.setAppVersion(Utils.getVersionName(context));
		// With no connection info, bssid stays null and rssi stays 0, which print as an empty
		// field and 0.
		WifiInfo info = WifiHelper.getInstance().getConnectionInfo();
		if(info != null){
			record.setBssid(info.getBSSID());
			record.setRssi(info.getRssi());
		}
	}

	public static void saveConnectionRecord(Context context, int spentSeconds, int resultCode, String message,
			String sslMessage, DetailedRecord record){
		if(record == null) return;
		record.setSpentSeconds(spentSeconds);
		record.setResultCode(resultCode);
		record.setMessage(message);
		record.setSslMessage(sslMessage);
		// The record is saved before startUpload, so the upload can include it.
		QoSUploader uploader = QoSUploader.getInstance();
		uploader.saveLoginRecord(record);
		uploader.startUpload();
	}

	public static void saveDataRecord(Context context, Cookie cookie, String userName, SimpleRecord record){
		if(record == null) return;
		record.setSessionId(cookie.getSessionId());
		record.setTimestamp(Utils.getCurrentTimestamp());
		record.setSsid(cookie.getSsid());
		record.setUserName(userName);
		record.setConnectedTime(cookie.getConnectedTime());
		// Online time is now minus the boot-clock start, truncated to whole seconds: a start at
		// 100,000 ms and now at 190,500 ms give 90; a value of 0 or less skips this and leaves
		// onlineSeconds at 0.
		if(cookie.getConnectedTimeSinceBoot() > 0){
			record.setOnlineSeconds((int) ((SystemClock.elapsedRealtime() - cookie.getConnectedTimeSinceBoot()) / 1000));
		}
	}

	public static void saveSimpleRecord(int spentSeconds, int resultCode, String message, SimpleRecord record){
		if(record == null) return;
		record.setSpentSeconds(spentSeconds);
		record.setResultCode(resultCode);
		record.setMessage(message);
		QoSUploader uploader = QoSUploader.getInstance();
		uploader.saveLogoffRecord(record);
		uploader.startUpload();
	}
}

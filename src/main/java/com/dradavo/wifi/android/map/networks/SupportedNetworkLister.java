/*
 * Reads the first column of a query cursor into a list. Every row is kept unless the stored paid
 * version is prepaid; then only rows whose country resolves to Hong Kong are kept. Country names
 * come from HotspotDbManager's local lookup, and getInstance gives one shared instance.
 */
package com.dradavo.wifi.android.map.networks;

import android.database.Cursor;

import com.ixtetor.wifi.android.map.download.HotspotDbManager;
import com.ixtetor.wifi.android.map.download.MapDataDao;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;

import java.util.ArrayList;
import java.util.List;

public class SupportedNetworkLister extends MapDataDao {

	static SupportedNetworkLister instance;
	AppPreferences preferences = new AppPreferences();
	
	public static SupportedNetworkLister getInstance() {
		if (instance == null) {
			synchronized (SupportedNetworkLister.class) {
				if (instance == null) {
					instance = new SupportedNetworkLister();
				}
			}
		}
		return instance;
	}
	
	@Override
	public List readFirstColumn(Cursor cursor) {
		List list = new ArrayList();
		// The version is read once per call, so every row in the loop is judged by that one value.
		PaidVersion paidVersion = preferences.getPaidVersion();
		while (cursor.moveToNext()) {
			// Column 0 is taken as a country code and passed directly to the name lookup.
			String value = cursor.getString(0);
			String name = HotspotDbManager.getInstance().getCountryNameLocal(value);
			if("prepaid".equals(paidVersion.name().toLowerCase())){
				if (name.equalsIgnoreCase("Hong Kong")) {
					list.add(value);
				}
			}else{
				list.add(value);
			}
		}
		
		return list;
	}

	/**
	 * Same version filter as readFirstColumn, but it adds the full SSID.
	 */
	@Override
	public List readFirstColumnValues(Cursor cursor) {
		List list = new ArrayList();
		PaidVersion paidVersion = preferences.getPaidVersion();
		while (cursor.moveToNext()) {
			String fullSSID = cursor.getString(0);
			// The country code is the text before the first hyphen; for example, an SSID of
			// "HK-Net" gives "HK" for the lookup, while the whole SSID is what gets added.
			String countryCode = fullSSID.substring(0, fullSSID.indexOf("-"));
			String name = HotspotDbManager.getInstance().getCountryNameLocal(countryCode);
			if("prepaid".equals(paidVersion.name().toLowerCase())){
				if (name.equalsIgnoreCase("Hong Kong")) {
					list.add(fullSSID);
				}
			}else{
				list.add(fullSSID);
			}
			
		}
		return list;
	}

}

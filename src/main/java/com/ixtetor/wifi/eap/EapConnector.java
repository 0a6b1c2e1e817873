/*
 * Configures and joins WPA-Enterprise Wi-Fi networks through WifiManager. connectWithEapMethods
 * looks up the SSID's phonebook record, sorts its EAP entries by ascending priority, builds an
 * identity for each entry from carrier data or the username, and hands each one to connectEap
 * until one succeeds. connectEap checks the method against the Settings app, requires the SSID in
 * the current scan results, builds a WifiConfiguration with buildConfiguration and
 * applySecurityFlags, then adds or updates it with saveNetwork. It then enables the network and
 * polls the supplicant state. Each attempt can block the calling thread for about a minute,
 * because connectEap sleeps between polls.
 */
package com.ixtetor.wifi.eap;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixtetor.wifi.carrier.CarrierInfo;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class EapConnector
{
	private static final String logTag = EapConnector.class.getSimpleName();

	private Context context;
	private WifiManager wifiManager;

	/**
	 * The context is kept because isEapMethodSupported uses it to reach the PackageManager.
	 */
	public EapConnector(Context context)
	{
		this.context = context;
		this.wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Matches the SSID exactly. The loop never breaks, so when several access points share the
	 * SSID, the last matching entry wins. Returns null for an empty SSID, for no scan results, or
	 * for no match.
	 */
	private ScanResult findScanResult(String ssid)
	{
		ScanResult result = null;
		if (ssid == null || ssid.length() == 0)
			return result;

		List<ScanResult> srs = wifiManager.getScanResults();

		if (srs != null)
		{
			for (int i = 0; i < srs.size(); i++)
			{
				result = ssid.equals(srs.get(i).SSID) ? srs.get(i) : result;
			}
		}
		return result;
	}

	/**
	 * Reuses the networkId of the first saved network with the same quoted SSID, so that
	 * saveNetwork updates that network instead of adding a second one. The priority is set one
	 * above the highest saved priority: saved priorities 3 and 7 give 8. Returns null for SIM and
	 * AKA on API 18 and above.
	 */
	@TargetApi(18)
	private WifiConfiguration buildConfiguration(ScanResult sr,
			String identity, String anonymousIdentity, String phase2,
			String password, EapMethod eapMethod)
	{
		List<WifiConfiguration> alreadyConfiguredNetworks = wifiManager
				.getConfiguredNetworks();
		WifiConfiguration config = new WifiConfiguration();

		int maxPriority = 0;
		config.networkId = -1; // add new network
		for (WifiConfiguration net : alreadyConfiguredNetworks)
		{
			if (net.priority > maxPriority)
			{
				maxPriority = net.priority;
			}

			// If we found a configuration with the same SSID, just modify that
			// one (the first); the others still count for maxPriority
			if (config.networkId == -1 && ("\"" + sr.SSID + "\"").equals(net.SSID))
			{
				config.networkId = net.networkId;
			}
		}

		// The quoted form is also the one compared against saved networks above.
		config.SSID = "\"" + sr.SSID + "\"";
		// A null BSSID lets any access point that broadcasts this SSID be used.
		config.BSSID = null;
		config.priority = maxPriority + 1;
		config.hiddenSSID = false;

		// Below API 18 there is no WifiEnterpriseConfig, so the enterprise fields are reached by
		// reflection. They are either EnterpriseField objects set through setValue or plain String
		// fields.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			Class[] wcClasses = WifiConfiguration.class.getClasses();
			Class wcEnterpriseField = null;

			for (Class wcClass : wcClasses)
				if (wcClass.getName().equals(
						"android.net.wifi.WifiConfiguration$EnterpriseField"))
				{
					wcEnterpriseField = wcClass;
					break;
				}
			boolean noEnterpriseFieldType = false;
			if (wcEnterpriseField == null)
			{
				// fields are plain strings instead of EnterpriseField objects
				noEnterpriseFieldType = true;
			}
			Field wcefEapMethod = null;
			Field wcefPhase2Method = null;
			Field wcefIdentity = null;
			Field wcefAnonymousId = null;
			Field wcefPassword = null;
			// Fields are looked up by name among the public fields. Any name that is not found
			// leaves its variable null.
			Field[] wcefFields = WifiConfiguration.class.getFields();
			// Dispatching EnterpriseFields to the right variables
			for (Field wcefField : wcefFields)
			{
				if (wcefField.getName().equals("eap"))
				{
					wcefEapMethod = wcefField;
				}
				else if (wcefField.getName().equals("identity"))
				{
					wcefIdentity = wcefField;
				}
				else if (wcefField.getName().equals("password"))
				{
					wcefPassword = wcefField;
				}
				else if (wcefField.getName().equals("phase2"))
				{
					wcefPhase2Method = wcefField;
				}
				else if (wcefField.getName().equals("anonymous_identity"))
				{
					wcefAnonymousId = wcefField;
				}
			}

			Method wcefSetValue = null;
			if (!noEnterpriseFieldType)
			{
				// the last method named setValue is used
				for (Method mthd : wcEnterpriseField.getMethods())
				{
					if (mthd.getName().trim().equals("setValue"))
					{
						wcefSetValue = mthd;
					}
				}
			}

			// Every method gets eap and identity. Password, phase2 and anonymous identity are set
			// only for PEAP. A reflection failure is logged, and the partly filled config is still
			// returned.
			try
			{
				if (!noEnterpriseFieldType)
				{
					// The eap field receives the enum name, for example "PEAP".
					wcefSetValue.invoke(wcefEapMethod.get(config),
							eapMethod.name());
					wcefSetValue.invoke(wcefIdentity.get(config), identity);
					if (eapMethod == EapMethod.PEAP)
					{
						wcefSetValue.invoke(wcefPassword.get(config), password);
						wcefSetValue.invoke(wcefPhase2Method.get(config), phase2);
						wcefSetValue.invoke(wcefAnonymousId.get(config),
								anonymousIdentity);
					}
				}
				else
				{
					wcefEapMethod.set(config, eapMethod.name());
					wcefIdentity.set(config, identity);
					if (eapMethod == EapMethod.PEAP)
					{
						wcefPassword.set(config, password);
						wcefPhase2Method.set(config, phase2);
						wcefAnonymousId.set(config, anonymousIdentity);
					}
				}
			}
			catch (IllegalArgumentException e)
			{
				Logger.logErrorException(logTag, e);
			}
			catch (IllegalAccessException e)
			{
				Logger.logErrorException(logTag, e);
			}
			catch (InvocationTargetException e)
			{
				Logger.logErrorException(logTag, e);
			}

		}
		else
		{
			// Identity, password and anonymous identity are set for every method, but the EAP type
			// is set only for PEAP. Phase2 is always MSCHAPV2 here, whatever the phase2 argument
			// holds.
			WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
			enterpriseConfig.setIdentity(identity);
			enterpriseConfig.setPassword(password);
			enterpriseConfig.setAnonymousIdentity(anonymousIdentity);
			if (eapMethod == EapMethod.PEAP)
			{
				enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
				enterpriseConfig
						.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
			}
			else if (eapMethod == EapMethod.SIM || eapMethod == EapMethod.AKA)
			{
				// connectEap treats this null as a failed build, so SIM and AKA never connect on
				// this branch.
				return null;
			}
			config.enterpriseConfig = enterpriseConfig;
		}

		// Runs on both API branches, so every returned config carries the same security flags.
		applySecurityFlags(config);
		return config;
	}

	/**
	 * Clears each allowed set and then sets it. Key management becomes WPA_EAP plus IEEE8021X,
	 * both cipher sets become TKIP plus CCMP, and protocols become RSN plus WPA. Auth algorithms
	 * are left empty.
	 */
	private void applySecurityFlags(WifiConfiguration config)
	{
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedGroupCiphers
				.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers
				.set(WifiConfiguration.GroupCipher.CCMP);
		config.allowedKeyManagement.clear();
		config.allowedKeyManagement
				.set(WifiConfiguration.KeyMgmt.WPA_EAP);
		config.allowedKeyManagement
				.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		config.allowedPairwiseCiphers.clear();
		config.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedProtocols.clear();
		config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
	}

	/**
	 * Returns the network id from WifiManager, or -1 if the add or update failed. connectEap
	 * checks for -1.
	 */
	private int saveNetwork(final WifiConfiguration config)
	{
		int res;
		if (config.networkId == -1)
		{ // -1 for a new network
			res = wifiManager.addNetwork(config);
		}
		else
		// already configured network
		{
			res = wifiManager.updateNetwork(config);
		}

		return res;
	}

	/**
	 * Disconnects before removing the network id taken from the current connection. Returns false
	 * only when there is no connection info.
	 */
	public boolean removeCurrentNetwork()
	{
		WifiInfo cur = wifiManager.getConnectionInfo();
		if (cur == null)
			return false;

		int id = cur.getNetworkId();
		wifiManager.disconnect();
		return wifiManager.removeNetwork(id);
	}

	/**
	 * Reads the Settings app's "wifi_eap_method" string array and compares each entry with the
	 * enum name, ignoring case: "peap" matches PEAP. Returns false when the package or the
	 * resource is missing.
	 */
	public boolean isEapMethodSupported(EapMethod eapMethod)
	{
		// first get system settings res

		final String settingsPackage = "com.android.settings";
		boolean res = false;
		try
		{
			Resources resSettings;
			resSettings = context.getPackageManager()
					.getResourcesForApplication(settingsPackage);
			int id = resSettings
					.getIdentifier("wifi_eap_method", "array", settingsPackage);

			if (id != 0)
			{
				String[] eapMethods = resSettings.getStringArray(id);
				for (int i = 0; i < eapMethods.length; ++i)
				{
					if (eapMethod.name().equalsIgnoreCase(eapMethods[i]))
					{
						res = true;
						break;
					}
				}
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.logInfo(logTag, settingsPackage + "not loaded");
		}

		return res;
	}

	public boolean connectWithEapMethods(String SSID, String username,
			String password) {
		if (TextUtils.isEmpty(SSID))
			return false;

		// Without a phonebook record for this SSID there are no methods to try.
		PhoneBookRecord phoneBookRecord = PhonebookDatabase
				.getInstance().findFirstRecord("SSID", SSID);
		if (phoneBookRecord == null)
			return false;

		List<EapMethodConfig> serverList = phoneBookRecord.getEapMethods();
		if (serverList == null || serverList.size() == 0){
			Logger.logError(logTag, "Empty eap method list");
			return false;
		}
		
		// Sorts the returned list in place by ascending priority, so lower values are tried first.
		// Entries with equal priority keep their order, because Collections.sort is stable.
		Collections.sort(serverList, new PriorityComparator());

		// The method match is case-sensitive. Entries other than SIM, AKA and PEAP are skipped
		// without a log line.
		for (EapMethodConfig eapMethodConfig : serverList) {
			if ("SIM".equals(eapMethodConfig.getMethod())) {
				if (TextUtils.isEmpty(CarrierInfo.getSubscriberId2())) {
					Logger.logError(logTag, "Empty imsi");
					continue;
				}
				String identityFormat = eapMethodConfig.getIdentityFormat();
				if (TextUtils.isEmpty(identityFormat)) {
					Logger.logError(logTag, "empty IdentityFormat for eap sim");
					continue;
				}
				// The format receives subscriber id, MNC and MCC in that order. For example,
				// "0%s@x" with subscriber id "123" gives "0123@x".
				String realm = String.format(identityFormat,
						CarrierInfo.getSubscriberId2(), CarrierInfo.getMnc(),
						CarrierInfo.getMcc());
				// A failed attempt falls through to the next entry.
				if (connectEap(SSID, realm, "", "", "", EapMethod.SIM)) {
					return true;
				}
			} else if ("AKA".equals(eapMethodConfig.getMethod())) {
				if (TextUtils.isEmpty(CarrierInfo.getSubscriberId2())) {
					Logger.logError(logTag, "Empty imsi");
					continue;
				}
				String identityFormat = eapMethodConfig.getIdentityFormat();
				if (TextUtils.isEmpty(identityFormat)) {
					Logger.logError(logTag, "empty IdentityFormat for eap AKA");
					continue;
				}
				String realm = String.format(identityFormat,
						CarrierInfo.getSubscriberId2(), CarrierInfo.getMnc(),
						CarrierInfo.getMcc());
				if (connectEap(SSID, realm, "", "", "", EapMethod.AKA)) {
					return true;
				}
			} else if ("PEAP".equals(eapMethodConfig.getMethod())) {
				String identityFormat = eapMethodConfig.getIdentityFormat();
				if (TextUtils.isEmpty(identityFormat)) {
					Logger.logError(logTag, "empty IdentityFormat for eap PEAP");
					continue;
				}
				// The PEAP identity format receives only the username.
				String realm = String.format(identityFormat, username);
				String anonymousIdentity = "";
				String AnonymousIdentityFormat = eapMethodConfig
						.getAnonymousIdentityFormat();
				// The anonymous identity is optional and stays empty when no format is configured.
				if (TextUtils.isEmpty(AnonymousIdentityFormat)) {
					Logger.logInfo(logTag,
							"empty AnonymousIdentityFormat for eap peap");
				} else {
					anonymousIdentity = String.format(
							AnonymousIdentityFormat, username);
				}

				if (connectEap(
						SSID,
						realm,
						anonymousIdentity,
						eapMethodConfig.getPhase2(),
						password,
						EapMethod.PEAP)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns true only after the supplicant reports COMPLETED for this same SSID. Every earlier
	 * check returns false without touching saved networks.
	 */
	public boolean connectEap(String SSID, String identity,
			String anonymousIdentity, String phase2, String password,
			EapMethod eapMethod)
	{
		if (!isEapMethodSupported(eapMethod))
			return false;
		if (TextUtils.isEmpty(SSID))
			return false;

		ScanResult sr = findScanResult(SSID);
		if (sr == null)
		{
			Logger.logError(logTag, "no scan result for " + SSID);
			return false;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("ssid:").append(SSID);
		sb.append(" ident:").append(identity);
		sb.append(" anony:").append(anonymousIdentity);
		sb.append(" phase2:").append(phase2);
		// The password is masked, and the summary is passed through Utils.encrypt3DesWithPassword
		// before it is logged.
		sb.append(" pwd:").append(TextUtils.isEmpty(password) ? "" : "******");
		sb.append(" method:").append(eapMethod);
		Logger.logDebug(logTag, "EapAuth:"+Utils.encrypt3DesWithPassword(sb.toString(), "LOG_KEY_PLACEHOLDER"));
		WifiConfiguration config = buildConfiguration(sr, identity,
				anonymousIdentity, phase2, password, eapMethod);
		if(config == null){
			Logger.logDebug(logTag, "Build configuration failed");
			return false;
		}else{
			Logger.logDebug(logTag, "Configuration build for "+SSID);
		}

		int netId = saveNetwork(config);
		boolean ok = false;

		if (netId == -1)
		{
			Logger.logError(logTag, "add wifi configuration failed");
			return false;
		}

		// The configuration is persisted before the network is enabled.
		wifiManager.saveConfiguration();

		// Passing true disables the other networks, so the device tries only this one.
		ok = wifiManager.enableNetwork(netId, true);
		if (!ok)
		{
			Logger.logError(logTag, "enableNetwork failed");
			return false;
		}

		ok = false;
		// The deadline uses elapsedRealtime, so changes to the wall clock do not shorten or
		// stretch the 60-second wait.
		long timeout = SystemClock.elapsedRealtime() + 60 * 1000;

		// poll the supplicant state once a second until connected, failed or timed out
		while (true)
		{
			// The deadline is checked before each one-second sleep, so there are about 60 polls
			// and the last one can land just after the deadline.
			if (SystemClock.elapsedRealtime() - timeout > 0)
				break;
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
			WifiInfo wi = wifiManager.getConnectionInfo();

			// Missing connection info is retried on the next pass.
			if (wi == null)
				continue;

			SupplicantState ss = wi.getSupplicantState();

			// COMPLETED counts as success only if the unquoted connected SSID equals the requested
			// SSID. For example, "\"Net\"" becomes "Net".
			if (ss == SupplicantState.COMPLETED)
			{
				String connectedSSID = WifiHelper.getInstance().unquoteSsid(wi.getSSID());
				Logger.logInfo(logTag, "connected eap ssid " + connectedSSID);
				ok = SSID.equals(connectedSSID);
				break;
			}
			else if (ss == SupplicantState.DISCONNECTED)
			{
				Logger.logInfo(logTag, "SupplicantState.DISCONNECTED");
				ok = false;
				break;
			}
			// Any other state, such as ASSOCIATING or AUTHENTICATING, keeps the loop polling.
			if (ss == SupplicantState.INACTIVE)
			{
				Logger.logInfo(logTag, "SupplicantState.INACTIVE");
				ok = false;
				break;
			}
		}
		// only a network this attempt added is taken away; one the user had saved stays
		if (!ok && config.networkId == -1)
		{
			// This cleanup also runs after a timeout, because ok is still false then.
			wifiManager.disableNetwork(netId);
			wifiManager.removeNetwork(netId);
		}
		return ok;
	}
}

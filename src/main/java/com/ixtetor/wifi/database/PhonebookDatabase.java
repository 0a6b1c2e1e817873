/*
 * Reads a bundled SQLite phonebook of Wi-Fi hotspot customers and turns its rows into
 * PhoneBookRecord objects. A lookup by SSID first resolves the scanned name against the stored
 * SSID values, trying an exact match and then a case-insensitive regex match, and only then
 * queries the Customer table. Each row's OPTIONS and Tokens columns are 3DES-decrypted with a key
 * derived from that row's SSID and parsed into record fields. SSID lookups are memoised in a map
 * and the Config table summary in a field, and clearCache drops both. Every query helper opens the
 * database and closes it before returning, so no connection is held between calls.
 */
package com.ixtetor.wifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.api.AuthType;
import com.ixtetor.wifi.events.uri.ServerEndpoint;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.eap.EapMethodConfig;
import com.ixtetor.wifi.modules.ModuleVersion;
import com.ixtetor.wifi.modules.ModulesConfig;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; all reads go through the helpers below, which open and close the
 * database themselves.
 */
public class PhonebookDatabase extends AssetDatabase {
	private static final String TAG = PhonebookDatabase.class.getSimpleName();
	private static PhonebookDatabase instance;
	/**
	 * Maps the SSID string a caller asked for to the record array found for it. A null array is
	 * stored too, so an SSID with no match is not looked up again until the map is cleared.
	 */
	private HashMap cache = new HashMap();
	/**
	 * Memoised result of getPhonebookInfo; it stays set until clearCache resets it.
	 */
	PhoneBookInfo config;

	public PhonebookDatabase(Context paramContext, String paramString,
			SQLiteDatabase.CursorFactory paramCursorFactory) {
		super(paramContext, paramString, paramCursorFactory);
	}

	/**
	 * Fills the record's trusted-domain list from the loginURLSubstr column, a '|'-separated list.
	 * Entries are trimmed and blank ones dropped, so " a.com | |b.com" gives [a.com, b.com]. If
	 * nothing survives, the record is left untouched rather than given an empty list.
	 */
	private void parseTrustedDomains(String list, PhoneBookRecord paramPhoneBookRecord) {
		if (TextUtils.isEmpty(list)) {
			return;
		}
		if (paramPhoneBookRecord == null) {
			Logger.logError(TAG, "record cannot be null");
			return;
		}
		String serverList= list.trim();
		if(TextUtils.isEmpty(serverList)){
			return;
		}
		String[] arrayOfString = serverList.split("\\|");
		if (arrayOfString == null) {
			return;
		}
		ArrayList localArrayList = new ArrayList();
		for (int j = 0; j < arrayOfString.length; ++j) {
			String str = arrayOfString[j];
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			str = str.trim();
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			localArrayList.add(str);
		}
		if (localArrayList.size() <= 0) {
			return;
		}
		paramPhoneBookRecord.setTrustedDomains(localArrayList);
	}

	/**
	 * Resolves a scanned SSID to the stored SSID value that represents it, or returns null. Stored
	 * values come back sorted, and the first case-insensitive exact match wins before any value is
	 * tried as a pattern.
	 */
	private String matchSsid(String inputSsid) {
		String str = null;
		if (TextUtils.isEmpty(inputSsid)) {
			return str;
		}
		List localList = getAllValuesOfField("SSID");
		for (int j = 0; j < localList.size(); ++j) {
			str = (String) localList.get(j);
			if (inputSsid.equalsIgnoreCase(str)) {
				Logger.logDebug(TAG, inputSsid + " exactly matches: "
						+ (String) localList.get(j));
				return str;
			}
		}
		// SSID values in the phonebook may be case-insensitive regex patterns
		for (int j = 0; j < localList.size(); ++j) {
			try {
				Pattern localPattern = Pattern.compile((String) localList
						.get(j), 2);
				if (localPattern.matcher(inputSsid).matches()) {
					Logger.logDebug(TAG, inputSsid + " fuzzy matches: "
							+ (String) localList.get(j));
					return (String) localList.get(j);
				}
			} catch (PatternSyntaxException localPatternSyntaxException) {
				Logger.logWarning(TAG, "SSID is not a valid regex pattern:"
						+ (String) localList.get(j));
			}
		}
		return null;
	}

	/**
	 * Parses a '|'-separated list of addresses from the LoginURLIPs option and appends each to the
	 * record's existing list. InetAddress.getByName parses an IP literal directly but would
	 * resolve a hostname through DNS. An entry that cannot be resolved is logged and skipped, and
	 * the rest are still added.
	 */
	private void parseLoginUrlIps(String loginUrls, PhoneBookRecord record) {
		if (TextUtils.isEmpty(loginUrls)) {
			return;
		}
		String[] arrayOfString = loginUrls.split("\\|");
		if (arrayOfString == null) {
			return;
		}
		for (int j = 0; j < arrayOfString.length; ++j) {
			String str = arrayOfString[j];
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			str = str.trim();
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			try {
				InetAddress localInetAddress = InetAddress.getByName(str);
				record.getLoginUrlIps().add(localInetAddress);
			} catch (UnknownHostException localUnknownHostException) {
				Logger.logError(TAG, "Invalid IP address: " + str);
			}
		}
	}

	/**
	 * The first call creates the instance over the asset file "roamingpb.dat", using the context
	 * held by IxtetorManager, which must therefore be ready before any phonebook access.
	 */
	public static PhonebookDatabase getInstance() {
		if (instance == null) {
			instance = new PhonebookDatabase(IxtetorManager.getInstance()
					.getContext(), "roamingpb.dat", null);
		}
		return instance;
	}

	/**
	 * The phonebook is only read, though it is opened read-write.
	 */
	private SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}

	/**
	 * Returns the Value stored under key in the Config table, or null if the database cannot be
	 * opened or the key is absent. It opens and closes the database on every call, so
	 * getPhonebookInfo pays one open per key it reads.
	 */
	private String getConfigValue(String key) {
		String str = null;
		SQLiteDatabase localSQLiteDatabase = openDatabase();
		if (localSQLiteDatabase == null) {
			return str;
		}
		Cursor localCursor = localSQLiteDatabase.query("Config",
				new String[] { "Value" }, "Key = ?", new String[] { key }, null,
				null, null);
		if (localCursor == null) {
			Logger.logDebug(TAG, "Query configdb failed.");
		} else {
			if (localCursor.moveToNext()) {
				str = localCursor.getString(0);
			} else {
				Logger.logDebug(TAG, "No record match (Key = " + key + ")");
			}
			localCursor.close();
		}
		localSQLiteDatabase.close();
		return str;
	}

	private void parseCheckingPages(String loginUrls, PhoneBookRecord record) {
		if (TextUtils.isEmpty(loginUrls)) {
			return;
		}
		String[] arrayOfString = loginUrls.split(";");
		if (arrayOfString == null) {
			return;
		}
		for (int j = 0; j < arrayOfString.length; ++j) {
			String str2 = arrayOfString[j];
			if (TextUtils.isEmpty(str2)) {
				Logger.logInfo(TAG, "Empty optional checking page");
				continue;
			}
			int k = str2.lastIndexOf("^");
			if ((k == -1) || (k == 0) || (k == str2.length() - 1)) {
				Logger.logInfo(TAG, "Invalid optional checking page in PB options");
				continue;
			}
			String str3 = str2.substring(0, k);
			String str4 = str2.substring(k + 1);
			try {
				URI localURI = new URI(str3);
				ServerEndpoint localServerEndpoint = new ServerEndpoint(localURI,
						str4);
				record.addCheckingPage(localServerEndpoint);
			} catch (URISyntaxException localURISyntaxException) {
				Logger.logInfo(TAG, "Invalid checkingPageURL in PB options:"
						+ str3);
			}
		}
	}

	/**
	 * Returns null when field or value is empty, or when an SSID matches no stored value.
	 * Otherwise it returns whatever queryCustomers gives, which may be an empty array. Only SSID
	 * lookups use the cache, keyed by the raw input, so differently cased inputs get separate
	 * entries.
	 */
	private PhoneBookRecord[] getRecords(String field, String value) {
		PhoneBookRecord[] arrayOfPhoneBookRecord = null;
		if (TextUtils.isEmpty(field)) {
			Logger.logDebug(TAG,
					"Invoke doGetRecords, but field name is empty");
		} else if (TextUtils.isEmpty(value)) {
			Logger.logDebug(TAG, "Invoke doGetRecords, value is empty");
		} else {
			if (field.equals("SSID")) {
				if (this.cache.containsKey(value)) {
					arrayOfPhoneBookRecord = (PhoneBookRecord[]) this.cache.get(value);
				} else {
					String inputSsid;
					inputSsid = matchSsid(value);
					if (!TextUtils.isEmpty(inputSsid)) {
						arrayOfPhoneBookRecord = queryCustomers(field, inputSsid);
					}
					// The map is emptied once it holds more than 100 entries, so it never grows
					// past 101 entries and needs no eviction order.
					if (this.cache.size() > 100)
						this.cache.clear();
					this.cache.put(value, arrayOfPhoneBookRecord);
				}
			} else {
				arrayOfPhoneBookRecord = queryCustomers(field, value);
			}
		}
		return arrayOfPhoneBookRecord;
	}

	/**
	 * Parses the decrypted OPTIONS text: comma-separated "Key=Value" items with keys compared
	 * case-insensitively. The split is at the first '=', so values may contain '=' but no item can
	 * contain a comma, which bounds what CheckingPage, CANames and EAPMethod values may hold.
	 * Unknown keys are ignored. The method returns -1 for empty options or a null record, and 0
	 * otherwise, even if every item was bad.
	 */
	private int parseOptions(String options, PhoneBookRecord paramPhoneBookRecord) {
		int i = -1;
		if (TextUtils.isEmpty(options)) {
			Logger.logDebug(TAG, "Invoke parseOptions with empty options.");
			return -1;
		}
		if (paramPhoneBookRecord == null) {
			Logger.logDebug(TAG, "Invoke parseOptions with null record, "
					+ "can't store the parsed value.");
			return i;
		}
		String[] arrayOfString = options.split(",");
		for (int j = 0; j < arrayOfString.length; ++j) {
			String str1 = arrayOfString[j];
			if (TextUtils.isEmpty(str1)) {
				continue;
			}
			int k = str1.indexOf("=");
			if ((k == -1) || (k == 0) || (k == str1.length() - 1)) {
				Logger.logDebug(TAG, "Bad option item: " + str1);
				continue;
			}
			String str2 = str1.substring(0, k);
			String str3 = str1.substring(k + 1, str1.length());
			if (TextUtils.isEmpty(str2)) {
				continue;
			}
			if (TextUtils.isEmpty(str3)) {
				continue;
			}
			if (str2.equalsIgnoreCase("CustomizedProtocol")) {
				try {
					String str4 = str3;
					Logger.logDebug(TAG, "CustomizedProtocol = " + str4);
					// "PCCW" or "1" select protocol 1 and "NON-WISPR" selects 2. Any other value
					// resets the protocol to 0 instead of leaving the previous value.
					if ((str4.equalsIgnoreCase("PCCW"))
							|| (str4.equalsIgnoreCase("1")))
						paramPhoneBookRecord.setCustomizedProtocol(1);
					else if (str4.equalsIgnoreCase("NON-WISPR"))
						paramPhoneBookRecord.setCustomizedProtocol(2);
					else
						paramPhoneBookRecord.setCustomizedProtocol(0);
				} catch (NumberFormatException localNumberFormatException1) {
					Logger.logInfo(TAG, "CustomizedProtocol format error:"
							+ localNumberFormatException1);
				}

			} else if (str2.equalsIgnoreCase("WhiteListed")) {
				try {
					String mode = str3;
					// A non-numeric WhiteListed value is logged and the mode is left unchanged.
					paramPhoneBookRecord.setMode(Integer.valueOf(mode)
							.intValue());
				} catch (NumberFormatException localNumberFormatException2) {
					Logger.logInfo(TAG, "WhiteListed format error:"
							+ localNumberFormatException2);
				}
			} else if (str2.equalsIgnoreCase("WEPKey")) {
				paramPhoneBookRecord.setWepKey(str3);
			} else if (str2.equalsIgnoreCase("SIMWebServer")) {
				paramPhoneBookRecord.setLoginPath(str3);
			} else if (str2.equalsIgnoreCase("FullName")) {
				paramPhoneBookRecord.setFullName(str3);
			} else if (str2.equalsIgnoreCase("CheckingPage")) {
				parseCheckingPages(str3, paramPhoneBookRecord);
			} else if (str2.equalsIgnoreCase("LoginURLIPs")) {
				parseLoginUrlIps(str3, paramPhoneBookRecord);
			} else if (str2.equalsIgnoreCase("FLAG")) {
				String str4 = str3.trim();
				try {
					// FLAG must be a non-negative integer. A negative number or a non-number is
					// logged and the flags keep their earlier value.
					int l = Integer.parseInt(str4);
					if (l < 0) {
						Logger.logError(TAG,
								"Invalid security value for:"
										+ paramPhoneBookRecord.getName());
					} else
						paramPhoneBookRecord.setFlags(l);
				} catch (Exception localException) {
					Logger.logError(TAG, "invalid security level: " + str4);
				}
			} else if (str2.equalsIgnoreCase("CANames")) {
				String str4 = str3.trim();
				if (TextUtils.isEmpty(str4))
					continue;
				// CANames is a '|'-separated list of Base64 strings. Each one is decoded to text
				// with the platform charset, and items that are empty before or after decoding are
				// dropped. The list is set only when at least one name survives.
				String[] arrayOfString2 = str4.split("\\|");
				Base64 base64 = new Base64();
				ArrayList localArrayList = new ArrayList();
				for (int m = 0; m < arrayOfString2.length; ++m) {
					String str5 = arrayOfString2[m];
					if (TextUtils.isEmpty(str5)) {
						continue;
					}
					str5 = new String(base64.decode(str5));
					if (TextUtils.isEmpty(str5)) {
						continue;
					}
					localArrayList.add(str5);
				}
				if (localArrayList.size() > 0)
					paramPhoneBookRecord.setCaNames(localArrayList);
			} else if (str2.equalsIgnoreCase("TrustedDomains")) {
				Logger.logError(TAG,
						"TrustedDomains in OPTIONS field has been replaced by LoginURLSubStr");
			} else if (str2.equalsIgnoreCase("SecurityType")) {
				// Maps the security label onto an AuthType. An unrecognised but non-blank label
				// becomes IXTETOR_AUTH_TYPE_UNKNOWN, which isSecurityTypeMatching later treats as
				// a mismatch.
				if (!TextUtils.isEmpty(str3.trim()))
					if (str3.equalsIgnoreCase("OPEN")) {
						paramPhoneBookRecord
								.setAuthType(AuthType.IXTETOR_AUTH_TYPE_WISPR);
					} else if (str3.equalsIgnoreCase("802.1X")) {
						paramPhoneBookRecord
								.setAuthType(AuthType.IXTETOR_AUTH_TYPE_8021X);
					} else if (str3.equalsIgnoreCase("WEP")) {
						paramPhoneBookRecord
								.setAuthType(AuthType.IXTETOR_AUTH_TYPE_WEP_WISPR);
					} else if (str3.equalsIgnoreCase("WPA")) {
						paramPhoneBookRecord
								.setAuthType(AuthType.IXTETOR_AUTH_TYPE_WPA);
					} else if (str3.equalsIgnoreCase("WPA2")) {
						paramPhoneBookRecord
								.setAuthType(AuthType.IXTETOR_AUTH_TYPE_WPA2);
					} else {
						paramPhoneBookRecord
								.setAuthType(AuthType.IXTETOR_AUTH_TYPE_UNKNOWN);
					}
			} else if (str2.equalsIgnoreCase("EAPMethod")) {
				parseEapMethods(str3, paramPhoneBookRecord);
			}
		}
		return i = 0;
	}

	/**
	 * Runs an equality query on the Customer table and builds one record per row. Only the value
	 * is bound as a parameter, and columnName is placed into the SQL text as given. The column
	 * indices read below must stay in the same order as this projection.
	 */
	private PhoneBookRecord[] queryCustomers(String columnName, String value) {
		PhoneBookRecord[] arrayOfPhoneBookRecord = null;
		SQLiteDatabase localSQLiteDatabase = openDatabase();
		if (localSQLiteDatabase == null) {

			return arrayOfPhoneBookRecord;
		}
		ArrayList localArrayList = new ArrayList();
		Cursor localCursor = localSQLiteDatabase.query("Customer", new String[] {
				"_id", "SSID", "CustomerName", "CountryName", "Tokens",
				"CheckingPage", "CheckingPageContent", "loginURLSubstr",
				"OPTIONS", "RetailRate", "CommercialTime", "ExpiredTIme",
				"RoamingPriority" }, columnName + " = ?", new String[] { value },
				null, null, null);
		if (localCursor == null) {

			Logger.logDebug(TAG, "Query phonebook failed.");
			return arrayOfPhoneBookRecord;
		}
		while (localCursor.moveToNext()) {
			// Any exception while building one row, including a bad CustomerID in parseTokens,
			// drops just that row; the loop carries on with the next row.
			try {
				int id = localCursor.getInt(0);
				String ssid = localCursor.getString(1);
				String customername = localCursor.getString(2);
				String countryname = localCursor.getString(3);
				String tokens = localCursor.getString(4);
				String checkingpage = localCursor.getString(5);
				String checkingopagecontent = localCursor.getString(6);
				String loginurl = localCursor.getString(7);
				String options = localCursor.getString(8);
				String retailrate = localCursor.getString(9);
				long commerciatime = localCursor.getLong(10);
				long expiredtime = localCursor.getLong(11);
				int roamingpriority = localCursor.getInt(12);
				// 3DES key and IV are derived from the Base64 form of the SSID
				Base64 base64 = new Base64();
				String str6 = base64.encodeToString(ssid.getBytes());
				// Line breaks are removed so that only Base64 characters end up in the key
				// material.
				String str7 = str6.replace("\n", "");
				str7 = str7.replace("\r", "");
				// The fixed 24-character suffix makes the string at least 24 characters long, so
				// the substring calls below cannot fail for short SSIDs. For example, a 4-byte
				// SSID gives 8 Base64 characters; the key is those 8 followed by the first 16
				// suffix characters, and the IV is the 8 Base64 characters alone.
				str7 = str7 + "0123456789ABCDEF12345678";
				String str8 = str7.substring(0, 24);
				String str9 = str7.substring(0, 8);
				PhoneBookRecord mPhonebookRecord = new PhoneBookRecord();
				options = Utils.decrypt3Des(options, str8, str9);
				tokens = Utils.decrypt3Des(tokens, str8, str9);
				// Options are parsed before tokens and trusted domains, and the plain column
				// setters run afterwards. A setter below therefore overrides any field that
				// parsing also set.
				parseOptions(options, mPhonebookRecord);
				parseTokens(tokens, mPhonebookRecord);
				parseTrustedDomains(loginurl, mPhonebookRecord);
				mPhonebookRecord.setRecordId(id);
				mPhonebookRecord.setName(ssid);
				mPhonebookRecord.setUsername(customername);
				mPhonebookRecord.setRealm(countryname);
				mPhonebookRecord.setPageUrl(checkingpage);
				mPhonebookRecord.setPortalUrl(checkingopagecontent);
				mPhonebookRecord.setRedirectUrl(loginurl);
				mPhonebookRecord.setLogoutPath(retailrate);
				mPhonebookRecord.setCreateTime(commerciatime);
				mPhonebookRecord.setUpdateTime(expiredtime);
				mPhonebookRecord.setLevel(roamingpriority);
				localArrayList.add(mPhonebookRecord);
			} catch (Exception localException) {

				Logger.logError(TAG,
						"Failed to parse phonebook record with error: "
								+ localException);
				Logger.logErrorException(TAG, localException);
			}
		}
		localCursor.close();
		localSQLiteDatabase.close();
		// The result is an empty array, not null, when no row matched or every row failed to
		// parse.
		arrayOfPhoneBookRecord = (PhoneBookRecord[]) localArrayList
				.toArray(new PhoneBookRecord[0]);

		return arrayOfPhoneBookRecord;
	}

	/**
	 * Parses the decrypted Tokens text: ';'-separated "Key=Value" items, with the split at the
	 * first '='. Items with no '=', with '=' first or with '=' last are skipped. CustomerID goes
	 * through Integer.parseInt without a catch, so a non-numeric value throws out to
	 * queryCustomers and the whole record is discarded. Like parseOptions, it returns -1 only for
	 * empty tokens or a null record.
	 */
	private int parseTokens(String tokens,
			PhoneBookRecord paramPhoneBookRecord) {
		int i = -1;
		if (TextUtils.isEmpty(tokens)) {
			Logger.logDebug(TAG,
					"Invoke parseTokens with a empty or null tokens");
			return i;
		}
		if (paramPhoneBookRecord == null) {
			Logger.logDebug(TAG, "Invoke parseTokens, "
					+ "but the record is null, can't store the parsed value.");
			return i;
		}
		String[] arrayOfString = tokens.split(";");
		for (int j = 0; j < arrayOfString.length; ++j) {
			String str1 = arrayOfString[j];
			int k = str1.indexOf("=");
			if ((k == -1) || (k == 0) || (k == str1.length() - 1)) {
				Logger.logDebug(TAG, "Bad option item: " + str1);
				continue;
			}
			String str2 = str1.substring(0, k);
			String str3 = str1.substring(k + 1, str1.length());
			if (str2.compareToIgnoreCase("CustomerID") == 0) {
				paramPhoneBookRecord.setPort(Integer.parseInt(str3));
			} else if (str2.compareToIgnoreCase("UserNamePrefix") == 0) {
				if (TextUtils.isEmpty(str3)) {
					paramPhoneBookRecord.setServerHost("");
					continue;
				}
				paramPhoneBookRecord.setServerHost(str3);
			} else if (str2.compareToIgnoreCase("UserNameSuffix") == 0) {
				if (TextUtils.isEmpty(str3)) {
					paramPhoneBookRecord.setAuthUrl("");
					continue;
				}
				paramPhoneBookRecord.setAuthUrl(str3);
			} else if (str2.compareToIgnoreCase("UserNameFormat") == 0) {
				if (!(TextUtils.isEmpty(str3)))
					paramPhoneBookRecord.setAuthScript(str3);
			} else if (str2.compareToIgnoreCase("WISPrLoginParameters") == 0) {
				if (!(TextUtils.isEmpty(str3)))
					paramPhoneBookRecord.setLoginFormTemplate(str3);
			} else if (str2.equalsIgnoreCase("NonWISPrParam")) {
				if (!(TextUtils.isEmpty(str3)))
					paramPhoneBookRecord.setNonWisprParam(str3);
			} else if (str2.compareToIgnoreCase("UserAgent") == 0) {
				if (!(TextUtils.isEmpty(str3)))
					paramPhoneBookRecord.setUserAgent(str3);
			} else if (str2.equalsIgnoreCase("LoginURL")) {
				if (!(TextUtils.isEmpty(str3)))
					paramPhoneBookRecord.setLoginUrl(str3);
			} else if (str2.equalsIgnoreCase("LogoutURL"))
				if (!TextUtils.isEmpty(str3))
					paramPhoneBookRecord.setLogoutUrl(str3);
		}
		i = 0;
		return i;
	}

	/**
	 * Reports whether a table named exactly "Config" exists, by listing table names from
	 * sqlite_master. The comparison is case-sensitive, and a database that cannot be opened counts
	 * as having no table.
	 */
	private boolean hasConfigTable() {
		boolean f = false;
		SQLiteDatabase localSQLiteDatabase = openDatabase();
		if (localSQLiteDatabase == null) {
			return f;
		}
		Cursor localCursor = localSQLiteDatabase
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' ORDER BY name",
						null);
		if (localCursor == null) {
			localSQLiteDatabase.close();
			return f;

		}

		while (localCursor.moveToNext()) {
			if (localCursor.getString(0).equals("Config")) {
				f = true;
				break;
			}
		}
		localCursor.close();
		localSQLiteDatabase.close();

		return f;
	}

	/**
	 * EAPMethod holds Base64-encoded JSON: an array of objects, each with Method, IdentityFormat,
	 * Phase2, AnonymousIdentityFormat and Priority. Missing string keys become "" through
	 * optString and a missing Priority becomes 0 through optInt. Any JSON error, such as an
	 * element that is not an object, discards the whole list, so no partial method list is ever
	 * set.
	 */
	private void parseEapMethods(String methods,
			PhoneBookRecord paramPhoneBookRecord) {
		if (TextUtils.isEmpty(methods) || (paramPhoneBookRecord == null)) {
			return;
		}
		String str3 = new String(
				Base64.decodeBase64(methods));
		try {
			JSONArray localJSONArray1 = new JSONArray(str3);
			ArrayList localArrayList = new ArrayList();
			for (int j = 0; j < localJSONArray1.length(); ++j) {
				JSONObject localJSONObject = localJSONArray1.getJSONObject(j);
				EapMethodConfig localEapMethodConfig = new EapMethodConfig();
				localEapMethodConfig.setMethod(localJSONObject
						.optString("Method"));
				localEapMethodConfig.setIdentityFormat(localJSONObject
						.optString("IdentityFormat"));
				localEapMethodConfig.setPhase2(localJSONObject
						.optString("Phase2"));
				localEapMethodConfig
						.setAnonymousIdentityFormat(localJSONObject
								.optString("AnonymousIdentityFormat"));
				localEapMethodConfig.setPriority(localJSONObject
						.optInt("Priority"));
				localArrayList.add(localEapMethodConfig);
			}
			paramPhoneBookRecord.setEapMethods(localArrayList);
		} catch (JSONException localJSONException) {
			Logger.logError(TAG, "invalid json format for EapMethod");
		}
	}

	/**
	 * Returns the distinct values of one Customer column, sorted by that column. It returns null
	 * for an empty field name or a database that cannot be opened, and otherwise a list that may
	 * be empty. The field name is placed into the SQL text unescaped, and unreadable cells are
	 * logged and skipped.
	 */
	public List getAllValuesOfField(String paramString) {
		List localObject1 = null;
		if (TextUtils.isEmpty(paramString)) {
			Logger.logDebug(TAG,
					"Invoke getAllValuesOfField, but the field name is empty or null");
		} else {
			SQLiteDatabase localSQLiteDatabase = openDatabase();
			if (localSQLiteDatabase == null) {
			} else {
				localObject1 = new ArrayList();
				Cursor localCursor = localSQLiteDatabase.query("Customer",
						new String[] { " DISTINCT " + paramString }, null,
						null, null, null, paramString);
				if (localCursor == null) {
					Logger.logDebug(TAG, "Query phonebook failed.");
				} else {
					while (localCursor.moveToNext()) {
						try {
							localObject1.add(localCursor.getString(0));
						} catch (Exception localException) {
							Logger.logDebugException(TAG, localException);
						}
					}
					localCursor.close();
				}
				localSQLiteDatabase.close();
			}
		}
		return localObject1;
	}

	/**
	 * Returns the distinct values of column paramString2 from table paramString1 where column
	 * paramString3 equals paramString4, sorted by paramString2. The list is created only when a
	 * row exists, so "no rows" gives null rather than an empty list, unlike getAllValuesOfField.
	 */
	public List getDistinctValuesWhere(String paramString1,
			String paramString2, String paramString3, String paramString4) {
		SQLiteDatabase localSQLiteDatabase = openDatabase();
		if (localSQLiteDatabase == null) {
			return null;
		}
		ArrayList localObject = null;
		Cursor localCursor = localSQLiteDatabase
				.query(paramString1, new String[] { "DISTINCT "
						+ paramString2 }, paramString3 + " = ?",
						new String[] { String.valueOf(paramString4) }, null, null, paramString2);
		if (localCursor == null) {
			Logger.logDebug(TAG, "Query database failed.");
		} else {
			while (localCursor.moveToNext()) {
				if(localObject==null){
					localObject = new ArrayList();
				}
				localObject.add( localCursor.getString(0));
			}
			localCursor.close();
		}
		localSQLiteDatabase.close();
		return localObject;
	}

	public PhoneBookRecord[] findRecords(String paramString1,
			String paramString2) {
		return getRecords(paramString1, paramString2);
	}

	/**
	 * Returns the first record of an SSID or field lookup, or null when the lookup gave null or an
	 * empty array. The order is the row order returned by the query.
	 */
	public PhoneBookRecord findFirstRecord(String paramString1,
			String paramString2) {
		PhoneBookRecord localPhoneBookRecord = null;
		PhoneBookRecord[] arrayOfPhoneBookRecord = getRecords(paramString1,
				paramString2);
		if ((arrayOfPhoneBookRecord != null) && (arrayOfPhoneBookRecord.length > 0)) {
			localPhoneBookRecord = arrayOfPhoneBookRecord[0];
		}
		return localPhoneBookRecord;
	}

	/**
	 * Checks that a network's advertised security fits the phonebook entry for that SSID. It
	 * returns false when the SSID has no record. It returns true when no scan result is found,
	 * since there is nothing to contradict the record.
	 */
	public boolean isSecurityTypeMatching(String paramString) {
		boolean result = false;
		if (TextUtils.isEmpty(paramString)) {
			return result;
		}
		PhoneBookRecord localPhoneBookRecord = findFirstRecord("SSID",
				paramString);
		if (localPhoneBookRecord == null) {

			return result;

		}
		ScanResult sr = WifiHelper.getInstance().findScanResult(paramString);
		if (sr == null) {
			return true;
		}
		String security = WifiHelper.getInstance().getScanResultSecurity(sr);
		AuthType authtype = localPhoneBookRecord.getAuthType();
		// Each AuthType is compared with the security label produced by WifiHelper. For example, a
		// WPA2 record matches only "WPA2", while 802.1X accepts either "IEEE8021X" or "EAP".
		// UNKNOWN, or any other type, logs a warning and returns false.
		if (authtype == AuthType.IXTETOR_AUTH_TYPE_WISPR) {
			result = security.equals("Open");
		} else if (authtype == AuthType.IXTETOR_AUTH_TYPE_WEP_WISPR) {
			result = security.equals("WEP");
		} else if (authtype == AuthType.IXTETOR_AUTH_TYPE_WPA) {
			result = security.equals("WPA");
		} else if (authtype == AuthType.IXTETOR_AUTH_TYPE_WPA2) {
			result = security.equals("WPA2");
		} else if (authtype == AuthType.IXTETOR_AUTH_TYPE_8021X) {
			result = (security.equals("IEEE8021X"))
					|| (security.equals("EAP"));
		}else{
        	Logger.logWarning(TAG, "unexpected security type");
        }

		return result;
	}

	/**
	 * Picks, among the records for an SSID, the one whose trusted-domain list matches the host of
	 * loginUrl. With no login URL, or with a malformed one, the first record is returned. If no
	 * domain matches, the result is the first record that has no domain list, or null when every
	 * record has a list.
	 */
	public PhoneBookRecord findRecordForLoginUrl(String ssid, String loginUrl) {
		PhoneBookRecord localPhoneBookRecord2 = null;
		if (TextUtils.isEmpty(ssid)) {
			return localPhoneBookRecord2;
		}
		PhoneBookRecord[] arr = getInstance().findRecords(
				"SSID", ssid);
		if ((arr == null) || (arr.length <= 0)) {
			return localPhoneBookRecord2;
		}
		Logger.logDebug(TAG, ssid + " record number " + arr.length);
		if (TextUtils.isEmpty(loginUrl)) {
			localPhoneBookRecord2 = arr[0];
			return localPhoneBookRecord2;
		}
		String host = null;
		try {
			host = new URL(loginUrl).getHost().toUpperCase();
		} catch (MalformedURLException malformedurlexception) {
			Logger.logWarning(TAG, "Malformed login URL:" + loginUrl);
			localPhoneBookRecord2 = arr[0];
			return localPhoneBookRecord2;
		}
		// Fallback is the first record without a domain list
		PhoneBookRecord localPhoneBookRecord1 = null;
		for (PhoneBookRecord r : arr) {
			List list = r.getTrustedDomains();
			if (list == null || list.size() == 0) {
				if (localPhoneBookRecord1 == null)
					localPhoneBookRecord1 = r;
			} else {
				Logger.logDebug(TAG, "found domain list:"
						+ r.getRedirectUrl());
				for (Object obj : list) {
					String s = (String) obj;
					if (host.endsWith(s.toUpperCase())) {
						Logger.logDebug(TAG, "Login URL matched:" + s);
						localPhoneBookRecord2 = r;
						return localPhoneBookRecord2;
					}
				}

			}
		}
		return localPhoneBookRecord1;
	}

	/**
	 * Drops both memoised results, so the next lookups read the database again.
	 */
	public void clearCache() {
		cache.clear();
		config = null;
	}

	/**
	 * The version comes from ModulesConfig, not from the PBVersion value in this database's Config
	 * table.
	 */
	public ModuleVersion getPhoneBookVersion() {
		return ModulesConfig.getInstance().getPhoneBookVersion();
	}

	/**
	 * Builds the phonebook summary from the Config table and memoises it. When there is no Config
	 * table it returns null without memoising, so the table check runs again on every call.
	 */
	public PhoneBookInfo getPhonebookInfo() {
		PhoneBookInfo ret = null;
		if (config != null) {
			return config;
		}
		if (!hasConfigTable())
			return ret;
		ret = new PhoneBookInfo();
		String pbversion = getConfigValue("PBVersion");
		if (pbversion == null) {
			Logger.logError(TAG, "pbversion in config table is null!");
			pbversion = "";
		}
		ret.setVersion(pbversion);

		String releasedate = getConfigValue("ReleaseDate");
		ret.setReleaseDate(releasedate);
		// The default checking page is used only if its URI parses. Its content value may be null
		// and is passed to ServerEndpoint as it is.
		String defaultcheckingpage = getConfigValue("DefaultCheckingPage");
		String defaultcheckingcontent = getConfigValue("DefaultCheckingContent");
		if (defaultcheckingpage != null) {
			try {
				URI u = new URI(defaultcheckingpage);
				ServerEndpoint endpoint = new ServerEndpoint(u, defaultcheckingcontent);
				ret.setCheckingPages(endpoint);

			} catch (URISyntaxException e) {
				Logger.logInfo(TAG, "Invalid checkingPage in config table in pb:"
						+ defaultcheckingpage);
			}
		}
		String customername = getConfigValue("CustomerName");
		// CustomerName is the password for decrypting FLAG and CANames. Without it the summary is
		// memoised with only version, date and checking page set.
		if (TextUtils.isEmpty(customername)) {
			config = ret;
			return ret;
		}
		String security = getConfigValue("FLAG");
		if(!TextUtils.isEmpty(security)){
			String level = Utils.decrypt3DesWithPassword(security, customername);

			if (!TextUtils.isEmpty(level)) {
				try {
					int l = Integer.parseInt(level);
					// A negative level is turned into a NumberFormatException so that it shares
					// the logging path of non-numeric text, and the flags are left unset.
					if (l < 0) {
						throw new NumberFormatException("Invalid security level in config table!");
					}
					ret.setFlags(l);
				} catch (NumberFormatException notnumber) {
					Logger.logError(TAG,
							"Failed to parse security level in config table with error: "
									+ notnumber);
				}
			}
		}
		String cas = getConfigValue("CANames");
		if(!TextUtils.isEmpty(cas)){
			String caNames = Utils.decrypt3DesWithPassword(cas, customername);
			
			if (!TextUtils.isEmpty(caNames)) {
				// After decryption, CANames follows the same format as the per-record option:
				// '|'-separated Base64 names, with empty items dropped. Unlike the record version,
				// the list is set even when no name survives.
				String[] names = caNames.split("\\|");
				List list = new ArrayList();
				Base64 base64 = new Base64();

				for (int i = 0; i < names.length; i++) {
					String ca = names[i];
					
					if (TextUtils.isEmpty(ca)) {
						continue;
					}
					ca = new String(base64.decode(ca));

					if (TextUtils.isEmpty(ca)) {
						continue;
					}
					list.add(ca);
				}

				ret.setCaNames(list);
			}
		}

		config = ret;
		return ret;
	}
}

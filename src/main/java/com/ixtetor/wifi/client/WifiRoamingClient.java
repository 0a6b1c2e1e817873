/*
 * Singleton entry point to the library API; init must run first, storing the context, building
 * options, setting log priority and appenders, and starting the update manager. login, logoff,
 * selectNetwork, getNetworkList, exportLog and onMessage throw IxtetorException while the context
 * is unset. Hotspot lookups read the phonebook database and turn records into HotspotInfo, while
 * login and logoff go through the WifiRoamingManager held in session and share one SessionState.
 * Messages from the update manager come back through onMessage and are sent as intents through the
 * broadcast hub.
 */
package com.ixtetor.wifi.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorException;
import com.ixtetor.wifi.api.IxtetorIntent;
import com.ixtetor.wifi.api.BroadcastHub;
import com.ixtetor.wifi.api.LibraryApi;
import com.ixtetor.wifi.api.LogLevel;
import com.ixtetor.wifi.api.HotspotInfo;
import com.ixtetor.wifi.api.OptionKey;
import com.ixtetor.wifi.api.SdkInfo;
import com.ixtetor.wifi.api.SessionState;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.database.RoamingDatabase;
import com.ixtetor.wifi.lib.logging.LogManager;
import com.ixtetor.wifi.lib.logging.LogPriority;
import com.ixtetor.wifi.lib.logging.RollingFileAppender;
import com.ixtetor.wifi.modules.ModulesConfig;
import com.ixtetor.wifi.net.http.CaptivePortalChecker;
import com.ixtetor.wifi.net.http.CheckResult;
import com.ixtetor.wifi.roaming.WifiRoamingManager;
import com.ixtetor.wifi.update.MessageListener;
import com.ixtetor.wifi.update.UpdateManager;
import com.ixtetor.wifi.util.IoUtils;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.LogFormatter;
import com.ixtetor.wifi.util.LogcatAppender;
import com.ixtetor.wifi.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WifiRoamingClient implements LibraryApi, MessageListener {
	/* Global Singleton instance */
	private static WifiRoamingClient instance;

	private static final String TAG = WifiRoamingClient.class.getSimpleName();
	/**
	 * getSdkInfo parses this as yyyy-MM-dd; a value that does not parse leaves the release date
	 * unset and only logs.
	 */
	private static String sdkReleaseDate = "2013-11-01";

	/**
	 * Set by init and reset to null when init fails; a null value means the library is
	 * uninitialized.
	 */
	private Context context;
	private ClientOptions options = new ClientOptions(this);
	/**
	 * Becomes true only at the end of a successful init; until then dispatchIntent drops intents
	 * without error.
	 */
	private boolean enabled;

	private UpdateManager updateManager;

	/**
	 * Current WifiRoaming session
	 */
	WifiRoamingManager session;

	/**
	 * State handed to the login session.
	 */
	SessionState sessionState = new SessionState();

	final String enterpriseFieldClass = "android.net.wifi.WifiConfiguration$EnterpriseField";

	/**
	 * Get the global WifiRoamingClient instance.
	 * 
	 * @return the WifiRoamingClient instance.
	 */
	public static WifiRoamingClient getInstance() {
		// Created on first use; the second null check inside the lock stops two threads that both
		// saw null from each creating an instance.
		if (instance == null) {
			synchronized (WifiRoamingClient.class) {
				if (instance == null) {
					instance = new WifiRoamingClient();
				}

			}
		}

		return instance;
	}

	/**
	 * Get the version name of current application(package).
	 */
	private String getAppVersionName() {
		// Returns the app's versionName, or an empty string when the package lookup fails.
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			if (info != null)
				return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(TAG, new StringBuilder().append("getPackageVersionName").append(e).toString());
		}
		return "";
	}

	/**
	 * Private constructor, use getInstance() to get the Singleton instance of
	 * WifiRoamingClient class.
	 */
	private WifiRoamingClient() {

	}

	/**
	 * Dispatch the intent through the broadcast hub.
	 */
	private void dispatchIntent(IxtetorIntent intent) {
		// Before init this throws; after init but before enabled is set, the intent is silently
		// dropped.
		if (context == null) {
			throw new IxtetorException(
					"Lib Uninitialized");
		}
		if (enabled) {
			// Tags the intent with this app's package name before the hub sends it.
			intent.setPackage(getContext().getPackageName());
			BroadcastHub.getInstance(context).send(intent);
		}
	}

	@Override
	public int init(Context context) {
		// Returns 0 on success or when already initialized, and 1000 when the rolling log file
		// cannot be created.
		int ret = 0;
		android.util.Log.d(TAG, "Initialize module 2.0");

		// A second call while a context is stored does nothing and returns 0, so options cannot be
		// rebuilt without a failed init first.
		if (this.context == null) {
			this.context = context;
			// Options must be set up first, because the log priority and log file path below come
			// from them.
			options.setup(context);

			LogManager logManager = LogManager.getInstance();
			logManager.reset();

			// Any level not matched below maps to DEBUG.
			if (options.logLevel == LogLevel.LOG_LEVEL_DEBUG) {
				logManager.setPriority(LogPriority.DEBUG);
			} else if (options.logLevel == LogLevel.LOG_LEVEL_ERROR) {
				logManager.setPriority(LogPriority.ERROR);
			} else if (options.logLevel == LogLevel.LOG_LEVEL_INFO) {
				logManager.setPriority(LogPriority.INFO);
			} else if (options.logLevel == LogLevel.LOG_LEVEL_WARN) {
				logManager.setPriority(LogPriority.WARN);
			} else {
				logManager.setPriority(LogPriority.DEBUG);
			}
			LogFormatter layout = new LogFormatter();
			RollingFileAppender rolling;
			try {
				// logEnabled and consoleLogEnabled are read only here, so setOption changes
				// logging only when called before the first init.
				if (options.logEnabled) {
					rolling = new RollingFileAppender(layout,
							options.logFilePath);
					// Keeps the live log up to 512KB with one backup; exportLogFile reads that
					// backup at logFilePath with ".1" appended.
					rolling.setMaxFileSize("512KB");
					rolling.setMaxBackupIndex(1);
					logManager.addAppender(rolling);
					// The logcat appender is added only when file logging is also enabled.
					if (options.consoleLogEnabled)
						logManager.addAppender(new LogcatAppender());
				} else {
					android.util.Log.d(TAG, "ACNLog disabled");
				}
			} catch (IOException ex) {
				android.util.Log.e(TAG, "Failed to create rolling appender");
				// Clearing the context lets a later init retry the whole setup.
				this.context = null;
				return 1000;
			}

			final String updateUrl = ConfigDatabase.getInstance().getValue("UpgradeURL");
			// A config database without UpgradeURL is rejected, and the context is cleared so init
			// can be retried.
			if (updateUrl == null) {
				this.context = null;
				throw new IxtetorException(
						"invalid config db");
			}

			// The hotspot directory update backs up roamingdb.dat, so it is copied from the APK now.
			RoamingDatabase.getInstance().getReadableDatabase().close();
			updateManager = UpdateManager.getInstance();
			updateManager.setListener(this);
			updateManager.initialize(this.context, updateUrl);
			// Only from here on are intents from onMessage actually dispatched.
			enabled = true;
		}
		return ret;
	}

	/**
	 * Field mapping is not one-to-one by name: username becomes the encryption key, logout path
	 * the BSSID, WEP key the SSID. A null record gives null.
	 */
	private HotspotInfo toHotspotInfo(PhoneBookRecord r) {
		HotspotInfo h = null;
		if (r != null) {
			h = new HotspotInfo();
			h.setRealm(r.getRealm());
			h.setEncryptionKey(r.getUsername());
			h.setSignalStrength(r.getLevel());
			h.setBssid(r.getLogoutPath());
			h.setAuthType(r.getAuthType());
			h.setName(r.getName());
			h.setSsid(r.getWepKey());
		}
		return h;
	}

	/**
	 * Choose the hotspot with high signal quality. This is a private
	 * convenience method. The signal quality is determined according to the
	 * hotspot priority and signal strength values.
	 * 
	 * @param h1 hotspot 1
	 * @param h2 hotspot 2
	 * @return the selected hotspot.
	 */
	private HotspotInfo pickBetterHotspot(HotspotInfo h1, HotspotInfo h2) {
		// If h1 is null, h2 is returned even when it is null too; if only h2 is null, h1 is
		// returned.
		if (h1 != null) {
			if (h2 == null) {
				return h1;
			}

			// Levels of 2 and up form the upper band; a hotspot in the upper band wins over one
			// below it, whatever the strengths.
			int q1 = Utils.toSignalLevel(h1.getPriority(), 5);
			int q2 = Utils.toSignalLevel(h2.getPriority(), 5);
			int s1 = h1.getSignalStrength();
			int s2 = h2.getSignalStrength();

			if (q1 == q2) {
				// Inside the same band the lower signalStrength wins and a tie goes to h2, e.g.
				// s1=-70, s2=-50 picks h1; with q1=3 and q2=1, h1 wins before strengths are
				// compared.
				return s1 < s2 ? h1 : h2;
			}

			if (q1 < 2 && q2 < 2) {
				return s1 < s2 ? h1 : h2;
			}

			if (q1 >= 2 && q2 >= 2) {
				return s1 < s2 ? h1 : h2;
			}

			if (q1 >= 2 && q2 < 2) {
				return h1;
			}

			return h2;
		}

		return h2;
	}

	private List findHotspots(String fieldName, String value) {
		// An empty field name throws; an empty value only logs and yields an empty list.
		if (TextUtils.isEmpty(fieldName)) {
			throw new InvalidParameterException(
					"The field name must not be null");
		}

		List list = new ArrayList();

		if (TextUtils.isEmpty(value))
			Logger.logWarning(TAG, "The parameter is null");
		else {
			PhonebookDatabase db = PhonebookDatabase.getInstance();
			// Every matching record is converted with toHotspotInfo, and a null result from the
			// database leaves the list empty.
			PhoneBookRecord[] records = db.findRecords(fieldName, value);
			if (records != null) {
				for (PhoneBookRecord r : records) {
					list.add(toHotspotInfo(r));
				}
			}
		}

		return list;
	}

	@Override
	public int setOption(OptionKey option, boolean value) {
		// Returns 0 for the two log options and 1012 for any other option.
		int ret = 0;

		switch (option) {
		case IXTETOR_OPTIOIN_ENABLE_LOG:
			Logger.logDebug(TAG,
					"Client application call set enable log to: " + value);
			options.logEnabled = value;
			break;
		case IXTETOR_OPTION_ENABLE_CONSOLE_LOG:
			options.consoleLogEnabled = value;
			break;
		default:
			Logger.logDebug(TAG, "Client application call set unknown option");
			ret = 1012;
			break;
		}
		return ret;
	}

	@Override
	public int login(String ssid, String account, String password) {
		Logger.logDebug(TAG, "try to login SSID: " + ssid
				+ " with user name: " + account);
		if (context == null) {
			throw new IxtetorException(
					"Lib Uninitialized");
		}

		// Every login replaces the session and resets the shared session state, so getSessionState
		// reflects only the latest attempt.
		session = new WifiRoamingManager();
		sessionState.reset();

		// loginTimeout is in seconds, so a configured 30 is passed as 30000.
		return session.login(ssid, account, password, options.loginTimeout * 1000,
				sessionState);
	}

	@Override
	public HotspotInfo selectNetwork(List list) {
		Logger.logDebug(TAG, "Client application call selectHotspotInfo");

		/*
		 * If init has not been called
		 */
		if (context == null) {
			throw new IxtetorException(
					"Lib Uninitialized");
		}

		// A null or empty list returns null without touching the database.
		if (list == null || list.size() == 0) {

			return null;
		}

		PhonebookDatabase db = PhonebookDatabase.getInstance();

		HotspotInfo h = null;

		Iterator<HotspotInfo> i = list.iterator();
		while (i.hasNext()) {
			// Elements must be HotspotInfo. Entries with no phonebook record for their name are
			// skipped unchanged; matched entries are overwritten in place with phonebook data.
			HotspotInfo hh = i.next();

			PhoneBookRecord r = db.findFirstRecord("SSID",
					hh.getName());
			if (r == null) {
				continue;
			}

			hh.setSignalStrength(r.getLevel());
			hh.setBssid(r.getLogoutPath());
			hh.setSsid(r.getWepKey());
			hh.setEncryptionKey(r.getUsername());
			// Unlike toHotspotInfo, this also fills the passphrase from the record's full name.
			hh.setPassphrase(r.getFullName());
			hh.setRealm(r.getRealm());
			hh.setAuthType(r.getAuthType());

			// h holds the preferred hotspot so far; it stays null when no entry matched a
			// phonebook record.
			h = pickBetterHotspot(h, hh);
		}

		return h;
	}

	@Override
	public SdkInfo getSdkInfo() {
		Logger.logDebug(TAG, "Client application call getSDKInfo");
		SdkInfo info = new SdkInfo();
		info.setName("roaming.jar");
		info.setFileName("roaming.jar");
		info.setVersion(ModulesConfig.getInstance().getRoamingSdkVersion().toString());

		// SimpleDateFormat uses the device's default time zone, so the release-date milliseconds
		// depend on that zone.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		try {
			info.setReleaseDate(df.parse(sdkReleaseDate).getTime());
		} catch (ParseException e) {
			Logger.logInfo(TAG,
					"Can not get SDK release date from cfg db");
		}

		return info;
	}

	@Override
	public List getNetworkList(String countryName) {
		if (context == null) {
			throw new IxtetorException(
					"Lib Uninitialized");
		}

		return findHotspots("CountryName", countryName);
	}

	@Override
	public void onMessage(String action, Object[] args) {
		// A null action is ignored; any other action is dispatched, with extras only for the three
		// update actions below.
		if (action == null)
			return;

		IxtetorIntent intent = new IxtetorIntent();
		intent.setAction(action);

		// Update modules info
		if (action.equals("com.ixtetor.wifi.roaming.action.UPDATE_FOUND")) {
			// Extras are attached only when the argument count matches; otherwise the intent
			// carries just the action. args[0] must be a HashMap or the cast throws
			// ClassCastException.
			if (args != null && args.length == 1) {
				intent.putExtra("com.ixtetor.wifi.roaming.extra.UPDATE_MODULES_INFO", (HashMap) args[0]);
			}
		} else if (action.equals("com.ixtetor.wifi.roaming.action.DOWNLOAD_UPDATE_FAILED")) {
			if (args != null && args.length == 2) {
				intent.putExtra("com.ixtetor.wifi.roaming.extra.MODULE_NAME", (String) args[0]);
				intent.putExtra("com.ixtetor.wifi.roaming.extra.MODULE_VERSION", (String) args[1]);
			}
		} else if (action.equals("com.ixtetor.wifi.roaming.action.UPDATE_FAILED")) {
			if (args != null && args.length == 2) {
				intent.putExtra("com.ixtetor.wifi.roaming.extra.MODULE_NAME", (String) args[0]);
				intent.putExtra("com.ixtetor.wifi.roaming.extra.MODULE_VERSION", (String) args[1]);
			}
		}

		dispatchIntent(intent);
	}

	@Override
	public boolean checkInternet(String ssid, int timeout) {
		// Returns true only when a result comes back with status code 0; this call does not check
		// for init.
		CheckResult res = CaptivePortalChecker.checkCaptivePortal(ssid, false, timeout);
		return (res != null && res.getStatusCode() == 0);
	}

	private File exportLogFile() {
		if (context == null) {
			throw new IxtetorException("Lib Uninitialized");
		}
		final String logFilePath = options.logFilePath;
		final String backupLogFilePath = new StringBuilder().append(logFilePath).append(".1").toString();

		// data/data/<package>/files
				final File logFile = new File(new StringBuilder().append(context.getFilesDir().getAbsolutePath()).append("/log.txt").toString());
		FileOutputStream fos = null;
		try {
			// FileOutputStream truncates any earlier log.txt, so each export starts from an empty
			// file.
			fos = new FileOutputStream(logFile);
		} catch (FileNotFoundException e1) {
			Logger.logError(TAG, logFile + "not found:" + e1);
			return null;
		}

		// The backup is copied first, so older entries come before the current log's entries.
		if (new File(backupLogFilePath).exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(backupLogFilePath));
				int len = 0;
				byte byt[] = new byte[8 * 1024];
				while ((len = fis.read(byt)) > 0) {
					fos.write(byt, 0, len);
				}
				fis.close();
			} catch (FileNotFoundException e) {
				Logger.logError(TAG,
						"Can not get input stream: "
								+ e);
				IoUtils.closeQuietly(fos);
				return null;
			} catch (IOException e) {
				Logger.logError(
						TAG,
						"IO error when copy backup log file: "
								+ e);
				IoUtils.closeQuietly(fis);
				IoUtils.closeQuietly(fos);
				return null;
			}
		}

		FileInputStream fis = null;
		try {
			// A missing current log file throws FileNotFoundException, which is caught as an
			// IOException, and the export returns null.
			fis = new FileInputStream(new File(logFilePath));

			int len = 0;
			byte byt[] = new byte[8 * 1024];
			while ((len = fis.read(byt)) > 0) {
				fos.write(byt, 0, len);
			}
		} catch (IOException e) {
			Logger.logError(TAG,
					"Failed to copy log file: " + e);
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(fos);
			return null;
		}

		ConfigDatabase cfg = ConfigDatabase.getInstance();
		ModulesConfig modulesConfig = ModulesConfig.getInstance();

		String customer = cfg.getValue("CustomerName");
		String appVer = getAppVersionName();
		String sdkVer = modulesConfig.getRoamingSdkVersion().toString();
		String phoneBookVer = modulesConfig.getPhoneBookVersion().toString();

		// Appends a footer with the OS release, customer name and app, SDK and phonebook versions
		// after the copied log text.
		String moreInfo = "\n" + "**********************************" + "\n"
				+ "OS: " + "Android" + ", Version: " + Build.VERSION.RELEASE
				+ "\n" + "Customer Name: " + customer + "\n" + "App Version: "
				+ appVer + "\n" + "SDK Version: " + sdkVer + "\n"
				+ "Phone Book Version: " + phoneBookVer;

		// getBytes uses the platform default charset.
		byte byt[] = moreInfo.getBytes();
		try {
			fos.write(byt, 0, byt.length);
			// The current-log input stream is left open by the copy loop and is closed only here.
			fis.close();
			fos.close();
		} catch (IOException e) {
			Logger.logError(TAG,
					"Failed to copy log file: " + e);
			return null;
		}

		return logFile;
	}

	@Override
	public String exportLog() {
		Logger.logDebug(TAG, "Client application call getSDKLog file");
		// Returns null when the export fails, and the absolute path of log.txt otherwise.
		File logFile = exportLogFile();
		if (logFile == null)
			return null;
		return logFile.getAbsolutePath();

	}

	@Override
	public int logoff() {
		Logger.logDebug(TAG, "Client application call logoff");

		if (context == null) {
			throw new IxtetorException(
					"Lib Uninitialized");
		}

		if (session == null) {
			// A new manager is created when no login has happened, so logoff works without an
			// earlier login in this process.
			session = new WifiRoamingManager();
		}

		return session.logoff(options.loginTimeout * 1000);
	}

	public SessionState getSessionState() {
		// Returns the same object on every call; login resets it, so it reflects only the latest
		// attempt.
		return sessionState;
	}

	public Context getContext() {
		return context;
	}
}

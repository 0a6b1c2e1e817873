/*
 * Singleton front end of the library API: it sets up storage paths and version bookkeeping, then
 * forwards each call to the delegate from WifiRoamingClient.getInstance(). init must run first,
 * because it sets the context field that every forwarding method except setOption checks, throwing
 * IxtetorException while it is null. Each init compares the version code saved in default shared
 * preferences with the app's current one. When they differ, it deletes three roaming data files
 * from the database directory before the delegate initializes.
 */
package com.ixtetor.wifi.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixtetor.wifi.client.WifiRoamingClient;
import com.ixtetor.wifi.util.FileUtils;
import com.ixtetor.wifi.util.Utils;

import java.io.File;
import java.util.List;

public class IxtetorManager implements LibraryApi {

	private static final String TAG = IxtetorManager.class.getSimpleName();

	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully built
	 * manager, delegate included.
	 */
	private static volatile IxtetorManager instance = null;

	private String databaseDir;

	private LibraryApi delegate;

	private Context context;
	
	private String filesDirPath;

	private void deleteRoamingFiles(String databaseDir) {
		String filePath = databaseDir + File.separator
				+ "roamingcfg.dat";

		FileUtils.deleteFile(filePath);

		filePath = databaseDir + File.separator
				+ "roamingpb.dat";
		FileUtils.deleteFile(filePath);

		filePath = databaseDir + File.separator
				+ "roamingdb.dat";
		FileUtils.deleteFile(filePath);
	}

	/**
	 * The outer check skips the lock once the instance exists. The inner check stops two racing
	 * threads from each building a manager. The delegate is set before instance is assigned, so no
	 * caller sees a null delegate.
	 */
	public static IxtetorManager getInstance() {
		if (instance == null) {
			synchronized (IxtetorManager.class) {
				if (instance == null) {
					IxtetorManager manager = new IxtetorManager();
					// obtain delegate from implementation
					manager.delegate = WifiRoamingClient.getInstance();
					instance = manager;
				}
			}
		}

		return instance;
	}

	@Override
	public int init(Context context) {
		Log.d(TAG, "Initialize module ...");

		// The application context outlives any Activity passed in, and a non-null value here is
		// what marks the manager as initialized.
		this.context = context.getApplicationContext();
		Context applicationContext = this.context;
		

		// The tempdb path is only used to learn the app's database directory.
		File databaseFile = applicationContext.getDatabasePath("tempdb");

		databaseDir = databaseFile.getParent();
		
		File filesDir = applicationContext.getFilesDir();
		if (filesDir == null) {
			filesDir = new File(applicationContext.getApplicationInfo().dataDir, "files");
		}
		if (filesDir != null && !filesDir.exists()) {
            filesDir.mkdirs();
        }
		filesDirPath = filesDir.getAbsolutePath();
		
		// Example: a stored 0 (no key yet) just saves the current code. A stored 5 with a current
		// 6 deletes the roaming files and saves 6. Equal codes change nothing.
		int oldVersionCode = loadVersionCode(context);
		int newVersionCode = Utils.getVersionCode(context);
		if (oldVersionCode == 0) {
			Log.i(TAG, "First run of App");
			saveVersionCode(context, newVersionCode);
		}else {
			if (oldVersionCode != newVersionCode) {
				Log.i(TAG, "App had a replaced install");
				deleteRoamingFiles(databaseDir);
				saveVersionCode(context, newVersionCode);
			}
		}

		// Runs after the version check, so the delegate initializes with outdated roaming files
		// already removed; its result is returned unchanged.
		return delegate.init(this.context);
	}

	@Override
	public int setOption(OptionKey option, boolean enable) {
		// Unlike the other forwarders, this one has no context check, so it reaches the delegate
		// even before init.
		return delegate.setOption(option, enable);
	}

	@Override
	public int login(String ssid, String userName, String password) {
		if (context == null) {
			throw new IxtetorException("Ixtetor Lib Uninitialized");
		}

		return delegate.login(ssid, userName, password);
	}

	@Override
	public HotspotInfo selectNetwork(List ni) {
		if (context == null) {
			throw new IxtetorException("Ixtetor Lib Uninitialized");
		}

		return delegate.selectNetwork(ni);
	}

	@Override
	public SdkInfo getSdkInfo() {
		if (context == null) {
			throw new IxtetorException("Ixtetor Lib Uninitialized");
		}

		return delegate.getSdkInfo();
	}

	@Override
	public List getNetworkList(String countryName) {
		if (context == null) {
			throw new IxtetorException("Ixtetor Lib Uninitialized");
		}

		return delegate.getNetworkList(countryName);
	}

	public boolean saveVersionCode(Context context, int versionCode) {
        // Save the app version code in the shared preference
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously and returns whether the write succeeded.
        return pref.edit().putInt("VersionCode", versionCode).commit();
    }

	@Override
    public boolean checkInternet(String ssid, int timeout) {
       if (context == null) {
            throw new IxtetorException("Ixtetor Lib Uninitialized");
        }

        return delegate.checkInternet(ssid, timeout);
    }
	
	public int loadVersionCode(Context context) {
		// Load the app version code from the shared preference
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns 0 when the key is missing, which init reads as a first run.
		return pref.getInt("VersionCode", 0);
	}

	@Override
	public String exportLog() {
		if (context == null) {
			throw new IxtetorException("Ixtetor Lib Uninitialized");
		}

		return delegate.exportLog();
	}

	@Override
	public int logoff() {
		if (context == null) {
			throw new IxtetorException("Ixtetor Lib Uninitialized");
		}

		return delegate.logoff();
	}
	
	public String getDatabaseDir() {
		return databaseDir;
	}

	public Context getContext() {
		return this.context;
	}
}

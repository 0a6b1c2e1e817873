/*
 * Holds the roaming client's settings and fills in any that are unset. setup stores the context,
 * applies config-database defaults for log level, login timeout and phonebook file name, then
 * derives log, database and config paths under the app's files and database directories. A field
 * given a value before setup keeps it, because each default applies only to a null log level, a
 * zero timeout or an empty string. setup returns 0 on every path.
 */
package com.ixtetor.wifi.client;

import android.content.Context;
import android.text.TextUtils;

import com.ixtetor.wifi.api.LogLevel;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.util.FileNameUtils;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.io.File;

class ClientOptions {
	final WifiRoamingClient owner;

	public LogLevel logLevel;
	public boolean logEnabled;
	public boolean consoleLogEnabled;
	public String logFilePath;
	public String pbFileName;
	public String dbPath;
	public int loginTimeout;
	public String jarFileName;
	public String remoteFileName;

	public String cfgDbPath;
	public String cfgFileName;

	private Context context;

	public ClientOptions(WifiRoamingClient owner) {
		this.owner = owner;
		logEnabled = true;
		consoleLogEnabled = false;
	}

	final int setup(Context context) {
		this.context = context;

		// Defaults must run first because dbPath below is built from pbFileName, which
		// applyDefaults may set.
		applyDefaults();

		File filesDir = this.context.getFilesDir();
		if (!filesDir.canWrite())
			Logger.logDebug("ACNLibOptions",
					"Files directory is unwriteable.");

		if (Utils.isEmpty(logFilePath)) {
			logFilePath = new StringBuilder().append(filesDir.getAbsolutePath()).append("/")
					.append("roaming.log").toString();
		}

		if (Utils.isEmpty(dbPath)) {
			// With the default pbFileName, this is the absolute path of roamingpb.dat in the app's
			// database directory.
			dbPath = this.context.getDatabasePath(pbFileName)
					.getAbsolutePath();
		}

		if (Utils.isEmpty(jarFileName)) {
			jarFileName = "roaming.jar";
		}

		if (Utils.isEmpty(remoteFileName)) {
			remoteFileName = "";
		}

		if (Utils.isEmpty(cfgDbPath)) {
			cfgDbPath = this.context.getDatabasePath(
					"roamingcfg.dat").getAbsolutePath();
		}

		if (Utils.isEmpty(cfgFileName)) {
			// Derived from cfgDbPath, so this must stay after the step that fills cfgDbPath.
			cfgFileName = FileNameUtils.getName(cfgDbPath);
		}

		return 0;
	}

	/**
	 * Apply the default options.
	 */
	private void applyDefaults() {
		ConfigDatabase cfg = ConfigDatabase.getInstance();

		// Log level configuration
		if (logLevel == null) {
			// A null value from the config throws NullPointerException on the comparisons below;
			// an unrecognized string logs a warning and falls back to DEBUG.
			String level = cfg.getValue("LogLevel");
			if (level.equalsIgnoreCase("DEBUG")) {
				logLevel = LogLevel.LOG_LEVEL_DEBUG;
			} else if (level.equalsIgnoreCase("INFO")) {
				logLevel = LogLevel.LOG_LEVEL_INFO;
			} else if (level.equalsIgnoreCase("WARN")) {
				logLevel = LogLevel.LOG_LEVEL_WARN;
			} else if (level.equalsIgnoreCase("ERROR")) {
				logLevel = LogLevel.LOG_LEVEL_ERROR;
			} else {
				Logger.logWarning("ACNLibOptions",
						"Unknown log level: " + level);
				logLevel = LogLevel.LOG_LEVEL_DEBUG;
			}
		}

		if (loginTimeout == 0) {
			String timeout = cfg.getValue("LoginTimeout");
			// Throws NumberFormatException if the stored value is not a decimal integer; the value
			// is in seconds, since login and logoff multiply it by 1000.
			loginTimeout = Integer.parseInt(timeout);
		}

		if (TextUtils.isEmpty(pbFileName))
			pbFileName = "roamingpb.dat";
	}
}

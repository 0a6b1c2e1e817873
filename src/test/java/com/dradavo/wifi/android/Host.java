/*
 * Supplies what a device and a process would give the app under Robolectric: a SIM subscriber id,
 * an ACNService whose binder bindService calls receive, a way to see a System.exit without ending
 * the JVM, and a reset of static singletons between tests. Tests call bindService before building
 * an activity and newProcess in teardown. newProcess first waits for app threads, so none writes
 * into a singleton after it has been cleared.
 */
package com.dradavo.wifi.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ixtetor.wifi.android.service.ACNService;
import com.ixtetor.wifi.lib.logging.LogManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves to the test: the device's SIM, a bindService of ACNService reaches the
 * running service's binder, and each test runs in a new process (Robolectric keeps static fields
 * from one test to the next, so the app's singletons are dropped after each test).
 */
public class Host {
	/**
	 * These classes are loaded by name during the reset, so a renamed or removed class makes
	 * Class.forName throw and fails teardown.
	 */
	private static final String[] SINGLETONS = {
		"com.dradavo.wifi.android.common.DefaultStringProvider", "com.dradavo.wifi.android.common.MappedStringProvider",
		"com.dradavo.wifi.android.language.LanguageManager", "com.dradavo.wifi.android.map.networks.NetworkCountryFilter",
		"com.dradavo.wifi.android.map.networks.SupportedNetworkLister", "com.dradavo.wifi.android.settings.EmailSubjectProvider",
		"com.ixtetor.wifi.android.common.AppManager", "com.ixtetor.wifi.android.common.StorageManager",
		"com.ixtetor.wifi.android.history.HistoryManager", "com.ixtetor.wifi.android.map.HotspotListManager",
		"com.ixtetor.wifi.android.map.MapState", "com.ixtetor.wifi.android.map.download.HotspotDbManager",
		"com.ixtetor.wifi.android.map.download.MapDataDao", "com.ixtetor.wifi.android.map.download.MapRepository",
		"com.ixtetor.wifi.android.map.favorite.FavoriteManager", "com.ixtetor.wifi.android.qos.QoSUploader",
		"com.ixtetor.wifi.android.service.NotificationHelper", "com.ixtetor.wifi.android.settings.SupportEmailManager",
		"com.ixtetor.wifi.android.util.FlurryTracker", "com.ixtetor.wifi.api.BroadcastHub", "com.ixtetor.wifi.api.IxtetorManager",
		"com.ixtetor.wifi.app.AppContext", "com.ixtetor.wifi.client.WifiRoamingClient", "com.ixtetor.wifi.cookie.CookieManager",
		"com.ixtetor.wifi.database.ConfigDatabase", "com.ixtetor.wifi.database.PhonebookDatabase",
		"com.ixtetor.wifi.database.RoamingDatabase", "com.ixtetor.wifi.database.RoamingDetailDatabase",
		"com.ixtetor.wifi.device.WifiHelper", "com.ixtetor.wifi.download.DownloadService",
		"com.ixtetor.wifi.modules.ModulesConfig", "com.ixtetor.wifi.update.UpdateManager",
	};

	/** The showing alert dialog with this message, or null. */
	public static android.app.AlertDialog shownDialog(int message) {
		// Matching is by message text, so when two showing dialogs have the same message the first
		// one found is returned.
		String text = RuntimeEnvironment.getApplication().getString(message);
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof android.app.AlertDialog
					&& text.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))) {
				return (android.app.AlertDialog) d;
			}
		}
		return null;
	}

	/** The device holds a SIM of the operator's network, which the app checks against ImsiFilter. */
	public static void simCard() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSubscriberId("454001234567890");
	}

	public static ACNService bindService() {
		simCard();
		Application app = RuntimeEnvironment.getApplication();
		// create runs only onCreate. The binder from onBind is registered so that any bindService
		// for this intent connects to this same instance.
		ACNService service = Robolectric.buildService(ACNService.class).create().get();
		Intent intent = new Intent(app, ACNService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, ACNService.class), service.onBind(intent));
		return service;
	}

	/**
	 * Runs the action and tells whether it ended the process (System.exit), which is stopped
	 * there so the test goes on.
	 */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		// checkPermission allows everything, so only an exit is blocked; its SecurityException
		// comes out of System.exit inside the action.
		SecurityManager exitGuard = new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(exitGuard);
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			// Any SecurityException that reaches here is reported as an exit.
			return true;
		} finally {
			// The manager is removed in every case, so later code runs without it.
			System.setSecurityManager(null);
		}
	}

	/**
	 * Looks for any other thread with an app frame anywhere on its stack, matched by package
	 * prefix. The calling thread is skipped because the test itself runs com.dradavo code.
	 */
	private static boolean runningAppThreads() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.ixtetor.") || frame.getClassName().startsWith("com.dradavo.")) return true;
			}
		}
		return false;
	}

	/** Drops the singletons, as a process restart would; call it after each test that starts the app. */
	public static void newProcess() throws Exception {
		// The app's task threads (login, internet and update checks) end with the process too.
		for (int i = 0; i < 100 && runningAppThreads(); i++) {
			Thread.sleep(50);
		}
		LogManager.getInstance().reset();
		for (String name : SINGLETONS) {
			Class<?> c = Class.forName(name);
			for (Field f : c.getDeclaredFields()) {
				// Clears only static, non-final fields whose declared type is the class or one of
				// its supertypes, which includes Object. Constants and other statics are left as
				// they are.
				if (Modifier.isStatic(f.getModifiers()) && f.getType().isAssignableFrom(c) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					// For a static field, the receiver passed to set is null.
					f.set(null, null);
				}
			}
		}
	}
}

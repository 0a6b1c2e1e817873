/*
 * Long-running service that owns the AppController and feeds it Wi-Fi broadcasts, update events
 * from the BroadcastHub, alarm and shutdown intents, and preference changes. onCreate calls
 * initialize, which registers both receivers and the preference listener and seeds the controller
 * with the current Wi-Fi state. release undoes this and runs from shutdown and onDestroy. Scan and
 * refresh work goes through a Handler, and a refresh loop started by onUiAttached rescans and
 * checks internet access.
 */
package com.ixtetor.wifi.android.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.status.WifiSwitchState;
import com.ixtetor.wifi.api.BroadcastHub;
import com.ixtetor.wifi.eap.AuthType;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.util.HashMap;
import java.util.List;

public class ACNService extends ForegroundService implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = ACNService.class.getSimpleName();
	public static final int MSG_SCAN_RESULTS_AVAILABLE = 1;
	public static final int MSG_REFRESH = 2;
	/**
	 * Refresh delays in milliseconds: one minute while a UI is attached, ten minutes otherwise.
	 */
	public static final int MIN_REFRESH_INTERVAL = 60000;
	public static final int MAX_REFRESH_INTERVAL = 600000;
	/**
	 * Set only by onUiAttached and onUiDetached. It picks the refresh interval and decides whether
	 * an update is announced to the UI or as a notification.
	 */
	private boolean uiAttached;

	/**
	 * Stays null until initialize runs in onCreate; handleIntent, scheduleRefresh and the
	 * preference listener check for null first.
	 */
	private AppController connectionManager;
	WifiHelper wifiInfo;
	private AuthType authType = AuthType.AuthTypeUnknown;

	/**
	 * Start service with action
	 * 
	 */
	public static ComponentName startWithAction(Context ctx, String action) {

		// Returns what Context.startService returns, the started component or null if no such
		// service exists. The action reaches handleIntent through onStartCommand.
		Intent intent = new Intent(ctx, ACNService.class);
		intent.setAction(action);
		Logger.logInfo(TAG, "startService");
		return ctx.startService(intent);
	}

	/**
	 * Called by ServiceMessageHandler after it has coalesced queued scan-result messages.
	 */
	void handleScanResults(List<ScanResult> results) {
		connectionManager.onScanResults(results);
	}

	private AuthType resolveAuthType(List<ScanResult> results) {
		return AuthType.AuthTypeWispr;
	}

	/**
	 * Dispatches each broadcast that registerWifiReceiver subscribes to into the matching
	 * controller callback.
	 */
	void handleWifiAction(Intent intent) {
		String action = intent.getAction();
		Logger.logInfo(TAG, "Handle Action: " + action);
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			connectionManager.switchState(state);
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			
			// Results are not read here. The handler drops duplicate messages, so a burst of
			// broadcasts yields one controller update.
			handler.sendEmptyMessage(MSG_SCAN_RESULTS_AVAILABLE);
		} else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
			Logger.logInfo(TAG, "new SSID:" + wifiInfo.getCurrentSsid());
			connectionManager.onSsidChanged(wifiInfo.getCurrentSsid());
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {

			SupplicantState state = (SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			Logger.logDebug(TAG, "SupplicantStateChange->EXTRA_NEW_STATE: " + state);
			connectionManager.onSupplicantStateChanged(state);
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			connectionManager.onNetworkStateChanged(networkInfo);
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			
		}
	}

	/**
	 * Only UPDATE_FOUND and UPDATE_SUCCESS reach the controller. The failure actions only log, and
	 * UPDATE_FAILED also shows a toast.
	 */
	final void handleUpdateAction(Intent intent) {
		String action = intent.getAction();
		Logger.logInfo(TAG, "Handle Action: " + action);
		if ("com.ixtetor.wifi.roaming.action.UPDATE_FOUND".equals(action)) {
			// With no UI attached, the user gets a notification instead. onUiAttached raises
			// EVENT_NEW_DATA_FOUND later if the controller reports isUpgradeFound.
			if(uiAttached) {
				getConnectionManager().handleEvent(ConnectEvent.EVENT_NEW_DATA_FOUND);
			}else{
				// show notification if UI not attached
				NotificationHelper.getInstance().showNotification(StringIds.main_app_name, StringIds.settings_upgrade_found);
			}
			HashMap<String,String> updateModules = (HashMap<String, String>)intent.getSerializableExtra("com.ixtetor.wifi.roaming.extra.UPDATE_MODULES_INFO");
			for(String name : updateModules.keySet()){
				String version = updateModules.get(name);
				Logger.logInfo(TAG, "found update module: " + name);
				Logger.logInfo(TAG, "found update module version: " + version);
			}
		} else if ("com.ixtetor.wifi.roaming.action.UPDATE_FAILED".equals(action)) {
			Toast.makeText(this, getString(StringIds.settings_upgrade_failed), Toast.LENGTH_LONG).show();
			String name = intent.getStringExtra("com.ixtetor.wifi.roaming.extra.MODULE_NAME");
			String version = intent.getStringExtra("com.ixtetor.wifi.roaming.extra.MODULE_VERSION");
			Logger.logInfo(TAG, "UPDATE_FAILED module: " + name);
			Logger.logInfo(TAG, "UPDATE_FAILED module version: " + version);
		}else if ("com.ixtetor.wifi.roaming.action.DOWNLOAD_UPDATE_FAILED".equals(action)) {
			String name = intent.getStringExtra("com.ixtetor.wifi.roaming.extra.MODULE_NAME");
			String version = intent.getStringExtra("com.ixtetor.wifi.roaming.extra.MODULE_VERSION");
			Logger.logInfo(TAG, "download failed module: " + name);
			Logger.logInfo(TAG, "download failed module version: " + version);
		} else if ("com.ixtetor.wifi.roaming.action.UPDATE_SUCCESS".equals(action)) {
			getConnectionManager().onUpdateSuccess();
			Toast.makeText(this, getString(StringIds.settings_upgrade_success), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs one refresh cycle and queues the next, so once started the loop sustains itself.
	 * Removing pending MSG_REFRESH first keeps calls from onUiAttached and the handler from
	 * running two loops. The next cycle comes 60000 ms later with uiAttached true, otherwise
	 * 600000 ms.
	 */
	final void scheduleRefresh() {
		handler.removeMessages(MSG_REFRESH);
		if (wifiInfo != null){
			wifiInfo.startScan();
		}
		if(connectionManager != null){
			connectionManager.checkInternetState();
		}
		long msec = uiAttached ? MIN_REFRESH_INTERVAL : MAX_REFRESH_INTERVAL;
		
		handler.sendEmptyMessageDelayed(MSG_REFRESH, msec);
	}

	private final IBinder binder = new LocalBinder(this);
	BroadcastReceiver wifiReceiver;
	BroadcastReceiver eventReceiver;

	/**
	 * Receivers are created here but registered only in initialize. The unregister methods null
	 * them, so a second release skips them.
	 */
	public ACNService() {
		Log.i(TAG,"contructor");
		this.wifiReceiver = new ServiceActionReceiver(this);
		this.eventReceiver = new EventReceiver(this);

	}
	/**
	 * Created without a Looper argument, so it binds to the thread constructing the service, which
	 * for an Android service is the main thread.
	 */
	Handler handler = new ServiceMessageHandler(this);

	/**
	 * The controller and wifiInfo are assigned before any receiver is registered, because
	 * handleWifiAction and the handler dereference both.
	 */
	private void initialize() {
		connectionManager = WifiApplication.getInstance().createController();

		connectionManager.init();

		wifiInfo = WifiHelper.getInstance();

		registerWifiReceiver();
		registerEventReceiver();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Seeds the controller with the current SSID and scan results instead of waiting for the
		// next broadcast. With Wi-Fi off, it moves straight to a WifiSwitchState for
		// WIFI_STATE_DISABLED.
		if (wifiInfo.isWifiEnabled()) {
			authType = resolveAuthType(wifiInfo.getScanResults());
			if (authType == AuthType.AuthTypeEapSim) {
				Utils.isEmpty(WifiHelper.getInstance().getCurrentSsid());
			}
			connectionManager.onSsidChanged(wifiInfo.getCurrentSsid());
			connectionManager.onScanResults(wifiInfo.getScanResults());
		} else {
			connectionManager.changeState(new WifiSwitchState(connectionManager, WifiManager.WIFI_STATE_DISABLED));
		}
		
		// Starts detached, so no refresh loop runs until a UI calls onUiAttached.
		onUiDetached();
	}

	/**
	 * Reverses initialize. Queued refreshes and scans, receivers and the preference listener go
	 * first, so no callback reaches the controller while it is being destroyed.
	 */
	private void release() {
		handler.removeCallbacksAndMessages(null);
		unregisterWifiReceiver();
		unregisterEventReceiver();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		NotificationHelper.getInstance().cancelAllNotifications();
		if(connectionManager != null){
			connectionManager.cancelAlerts();
			connectionManager.destroy();
		}
	}

	public AppController getConnectionManager() {
		return this.connectionManager;
	}

	

	/**
	 * Releases before stopSelf; onDestroy then runs release a second time.
	 */
	public void shutdown(Context ctx) {
		Logger.logInfo(TAG, "Stopping ACNService");
		release();

		stopSelf();
		Logger.logInfo(TAG, "ACNService stopped");
	}

	@Override
	public void handleIntent(Intent aIntent) {
		// The superclass runs first and shows or removes the foreground notification for every
		// intent, including actions this method ignores.
		super.handleIntent(aIntent);
		if (aIntent != null) {
			String action = aIntent.getAction();
			if(TextUtils.isEmpty(action)){
				return;
			}
			if(connectionManager == null){
				return;
			}
			// The shutdown, connection-alarm and end-of-day-alert actions act only on an active
			// connection. END_OF_DAY reaches the controller as an event in any state.
			if(Intent.ACTION_SHUTDOWN.equals(action)){
				if ( connectionManager.isConnected() ) {
						connectionManager.disconnect();
				}
			}else if("com.ixtetor.android.apis.action.CONNECTION_ALARM".equals(action)){
				if ( connectionManager.isConnected() ) {
					connectionManager.showConnectionDuration();
				}
			}else if("com.ixtetor.android.apis.action.END_OF_DAY_ALERT".equals(action)){
				if ( connectionManager.isConnected() ) {
					connectionManager.onEndOfDayAlert();
				}
			}else if("com.ixtetor.android.apis.action.END_OF_DAY".equals(action)){
				connectionManager.handleEvent(ConnectEvent.EVENT_END_OF_DAY);
			}
		}
	}

	public void registerWifiReceiver() {
		IntentFilter wifi = new IntentFilter();
		wifi.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifi.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		wifi.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		wifi.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		wifi.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifi.addAction(WifiManager.RSSI_CHANGED_ACTION);
		registerReceiver(wifiReceiver, wifi);
	}

	public void unregisterWifiReceiver() {
		if(wifiReceiver != null) {
			unregisterReceiver(wifiReceiver);
			// release() runs again from onDestroy after shutdown(); avoid a second unregister
			wifiReceiver = null;
		}
	}

	/**
	 * The library sends its update results through the BroadcastHub, not the system.
	 */
	public void registerEventReceiver() {
		IntentFilter update = new IntentFilter();
		update.addAction("com.ixtetor.wifi.roaming.action.UPDATE_FOUND");
		update.addAction("com.ixtetor.wifi.roaming.action.UPDATE_FAILED");
		update.addAction("com.ixtetor.wifi.roaming.action.DOWNLOAD_UPDATE_FAILED");
		update.addAction("com.ixtetor.wifi.roaming.action.UPDATE_SUCCESS");
		BroadcastHub.getInstance(this).registerReceiver(eventReceiver, update);
	}

	public void unregisterEventReceiver() {
		if(eventReceiver != null) BroadcastHub.getInstance(this).unregisterReceiver(eventReceiver);
		// as with wifiReceiver: release() runs again from onDestroy after shutdown()
		eventReceiver = null;
	}

	/**
	 * Replays upgrade events the controller already holds, which may have arrived while detached.
	 * It then sends MSG_REFRESH at once, starting the loop at the one-minute interval.
	 */
	public void onUiAttached() {
		Logger.logDebug(TAG, "UI attached");
		uiAttached = true;
		if(getConnectionManager().isUpgradeFound()){
			getConnectionManager().handleEvent(ConnectEvent.EVENT_NEW_DATA_FOUND);
		}
		if(getConnectionManager().isMarketUpgradeFound()){
			getConnectionManager().handleEvent(ConnectEvent.EVENT_NEW_APP_FOUND);
		}
		
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * Only clears the flag. A running refresh loop switches to the ten-minute interval when it
	 * next reschedules.
	 */
	public void onUiDetached() {
		Logger.logDebug(TAG, "UI detached");
		uiAttached = false;
	}

	// >>>>>>>>>>>>>>>>>>>>ForegroundService override methods
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		// super.onCreate must run first, because it sets up the notification manager and
		// foreground methods that every later handleIntent uses.
		super.onCreate();
		Log.i(TAG,"onCreate");
		

		initialize();

	}

	@Override
	public void onDestroy() {
		Log.i(TAG,"onDestroy");
		// release comes before super.onDestroy, which leaves the foreground state and removes its
		// notification.
		release();

		super.onDestroy();

	}

	// <<<<<<<<<<<<<<<<<<<<<<<ForegroundService override methods

	// >>>>>>>>>>>>>>>>>>>>SharedPreferenceChangeListener
	// implementation/override
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Logger.logInfo(TAG, "PreferenceChanged:" + key);
		// A changed alert_setting reschedules alerts, a changed username drops the current
		// connection, and auto_login connects if the controller is idle and allows it. Other keys
		// are only logged.
		if(key.equals("alert_setting")){
			if(connectionManager != null){
				if(connectionManager.isConnected()){
					connectionManager.cancelAlerts();
					connectionManager.scheduleAlerts();
				}
			}
		}else if(key.equals("username")){
			if(connectionManager != null){
				if(connectionManager.isConnected()){
					connectionManager.disconnect();
				}
			}
		}else if(key.equals("auto_login")){
			if(connectionManager != null){
				if(!connectionManager.isBusy() && connectionManager.canAutoLogin()){
					connectionManager.autoConnect();
				}
			}
		}
	}
}

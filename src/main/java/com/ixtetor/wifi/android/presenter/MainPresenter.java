/*
 * Turns controller notifications into what the main screen shows: SSID, status text, progress
 * spinner, prompt, main button and duration timer. update accepts notifications only from an
 * AppController and posts them to the UI thread, sending StatusState changes to handleStatus and
 * ConnectEvent values to handleEvent. handleStatus picks a show method by status type, and each
 * one shapes the screen from the controller's SSID mode and its partner-hotspot flag. Events
 * either show failure or success messages, open another activity, or ask the activity for a
 * dialog. Main button clicks come back through performAction to the controller's current state.
 */
package com.ixtetor.wifi.android.presenter;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ixtetor.wifi.android.MainActivity;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.controller.ConnectionHost;
import com.ixtetor.wifi.android.controller.OnlineType;
import com.ixtetor.wifi.android.controller.SsidMode;
import com.ixtetor.wifi.android.status.AssociatedState;
import com.ixtetor.wifi.android.status.AssociatingState;
import com.ixtetor.wifi.android.status.CheckingInternetState;
import com.ixtetor.wifi.android.status.ConnectingState;
import com.ixtetor.wifi.android.status.DisconnectingState;
import com.ixtetor.wifi.android.status.NoInternetState;
import com.ixtetor.wifi.android.status.ObtainingIpState;
import com.ixtetor.wifi.android.status.OnlineState;
import com.ixtetor.wifi.android.status.ScanningState;
import com.ixtetor.wifi.android.status.StatusState;
import com.ixtetor.wifi.android.status.UnassociatedState;
import com.ixtetor.wifi.android.status.WifiSwitchState;
import com.ixtetor.wifi.android.map.ACNMapTransitionActivity;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.util.Logger;

public class MainPresenter implements Presenter {

	/**
	 * Log tag for findHotspot, handleEvent and queryNetwork messages.
	 */
	private static final String TAG = MainPresenter.class.getSimpleName();

	/**
	 * Source of localized strings, the SSID mode, the current SSID and state, and the
	 * partner-hotspot flag that steer every screen choice below.
	 */
	protected AppController appController;

	/**
	 * The screen being driven; update drops notifications once it is finishing, and findHotspot
	 * and queryNetwork check it for null before starting activities.
	 */
	protected MainActivity activity;

	protected AppPreferences settings;

	public MainPresenter(AppController controller, MainActivity activity) {
		this.appController = controller;
		this.activity = activity;
		this.settings = new AppPreferences();

	}

	/**
	 * handleStatus passes the status's own text as the second argument.
	 */
	private void showStatus(WifiSwitchState status, String statusText) {
		if (status == null)
			return;

		// Every switch state first hides the SSID, shows the given status text and stops the
		// duration timer; the per-state settings follow.
		activity.setSsidText(false, null);
		activity.setStatusText(true, statusText);
		activity.stopDurationTimer();

		// Cases are WifiManager WIFI_STATE_* codes; DISABLING and ENABLING behave alike, showing
		// the spinner and hiding prompt and button while the radio changes.
		switch (status.getState()) {
		case WifiManager.WIFI_STATE_DISABLING:

			activity.setProgressVisible(true);

			activity.setMainButtonState(false, null);
			activity.setPromptText(false, null);

			break;
		case WifiManager.WIFI_STATE_ENABLING:

			activity.setProgressVisible(true);

			activity.setMainButtonState(false, null);
			activity.setPromptText(false, null);

			break;
		case WifiManager.WIFI_STATE_ENABLED:

			activity.setProgressVisible(false);
			activity.setProgressVisible(false);

			// With wifi on, a partner hotspot in range offers Connect; otherwise the button offers
			// a network query.
			if (appController.hasPartnerHotspot()) {
				activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
				activity.setPromptText(true, getConnectLabel());
			} else {
				activity.setMainButtonState(true, getQueryLabel());
				activity.setPromptText(true, appController.getString(StringIds.main_prompt_click_to_query));
			}
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			// With wifi off, the prompt says so and the button offers to turn it on.
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_wifi_off));
			activity.setProgressVisible(false);
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_open_wifi));
			break;
		// UNKNOWN adds nothing to the common steps above, so spinner, prompt and button keep
		// whatever they showed before.
		case WifiManager.WIFI_STATE_UNKNOWN:
			break;
		}
	}

	/**
	 * Busy view for connecting, disconnecting, checking internet and obtaining an IP: SSID and
	 * status shown, spinner on, prompt hidden, button turned off.
	 */
	private void showConnecting(String ssid, String status) {
		activity.setSsidText(true, ssid);
		activity.setStatusText(true, status);

		activity.setProgressVisible(true);
		activity.setPromptText(false, null);
		activity.setMainButtonState(false, null);

	}

	/**
	 * Used for ScanningState, with associated set to hasPartnerHotspot(). With a partner hotspot
	 * known, the passed status is replaced by the not-ready text and Connect is offered; otherwise
	 * the scan status shows with spinner, scanning prompt and no button.
	 */
	private void showWifiState(String status, boolean associated) {
		activity.setSsidText(false, null);
		activity.stopDurationTimer();
		if (associated) {
			activity.setProgressVisible(false);
			activity.setStatusText(true, appController.getString(StringIds.main_status_wifi_is_not_ready));
			activity.setPromptText(true, getConnectLabel());
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
		} else {
			activity.setStatusText(true, status);
			activity.setProgressVisible(true);
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_pls_wait_scanning));
			activity.setMainButtonState(false, null);
		}

	}

	/**
	 * Used for AssociatedState. SSID mode wins over the partner flag: HOME defers to
	 * showHotspotMode, which also replaces the status text set above; ROAMING asks for login;
	 * other modes offer Connect with a partner hotspot, else a query.
	 */
	private void showHotspotState(String ssid, String status, boolean associated) {
		activity.setSsidText(true, ssid);
		activity.setStatusText(true, status);
		activity.setProgressVisible(false);
		activity.stopDurationTimer();

		SsidMode mode = appController.getSsidMode();

		if (mode == SsidMode.SSID_MODE_HOME) {
			showHotspotMode(mode);
		} else if (mode == SsidMode.SSID_MODE_ROAMING) {
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_pls_click_to_login));
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
		} else if (associated) {
			activity.setPromptText(true, getConnectLabel());
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
		} else {
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_not_partner_hotspot_pls_query));
			activity.setMainButtonState(true, getQueryLabel());
		}
	}

	/**
	 * Used for AssociatingState: SSID and status shown with spinner and scanning prompt, button
	 * off, timer stopped.
	 */
	private void showScanning(String ssid, String status, boolean associated) {
		activity.setSsidText(true, ssid);
		activity.setStatusText(true, status);
		activity.stopDurationTimer();

		activity.setPromptText(true, appController.getString(StringIds.main_prompt_pls_wait_scanning));
		activity.setMainButtonState(false, null);
		activity.setProgressVisible(true);
	}

	/**
	 * Appends the mode's label in parentheses, so in ROAMING mode MyNet becomes MyNet, a space, an
	 * open parenthesis, the main_ssid_roaming text and a close parenthesis. Null or empty input
	 * yields null, and modes other than the three named return the SSID unchanged.
	 */
	protected String decorateSsid(String ssid0) {
		String ssid = ssid0;
		if (TextUtils.isEmpty(ssid)) {
			ssid = null;
		} else {
			SsidMode mode = appController.getSsidMode();

			if (mode == SsidMode.SSID_MODE_ROAMING) {
				ssid += " (";
				ssid += appController.getContext().getString(StringIds.main_ssid_roaming);
				ssid += ")";

			} else if (mode == SsidMode.SSID_MODE_3RDPARTY) {
				ssid += " (";
				ssid += appController.getContext().getString(StringIds.main_ssid_3rd);
				ssid += ")";
			} else if (mode == SsidMode.SSID_MODE_HOME) {
				ssid += " (";
				ssid += appController.getContext().getString(StringIds.main_ssid_home);
				ssid += ")";
			}
		}
		return ssid;
	}

	/**
	 * Opens the map transition screen; does nothing when no activity is attached.
	 */
	protected void findHotspot() {
		Logger.logDebug(TAG, "findHotspot");
		if (activity != null) {
			Intent intent = new Intent(activity, ACNMapTransitionActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * The error message comes from the shared ConnectEvent state and is shown only by the two
	 * failure branches, as the message, a space, then the retry hint, with the button turned to
	 * Retry. Events with no branch here, such as EVENT_END_OF_DAY, are only logged.
	 */
	protected void handleEvent(ConnectEvent event) {
		Logger.logInfo(TAG, "handle:" + event);
		String errorMsg = WifiApplication.getInstance().getErrorMessage(appController.getContext(), event.getState());
		if (event == ConnectEvent.EVENT_LOGIN_FAILED) {
			String status = appController.getString(StringIds.main_status_login_failed);

			activity.setStatusText(true, status);
			String prompt = errorMsg + " ";
			prompt += appController.getString(StringIds.main_prompt_you_can_click_to_retry);

			activity.setPromptText(true, prompt);
			activity.setMainButtonState(true, appController.getString(StringIds.main_help_retry));
		} else if (event == ConnectEvent.EVENT_LOGOFF_FAILED) {
			String status = appController.getString(StringIds.main_status_logoff_failed);

			activity.setStatusText(true, status);
			String prompt = errorMsg + " ";
			prompt += appController.getString(StringIds.main_prompt_you_can_click_to_retry);

			activity.setPromptText(true, prompt);
			// Logoff failure also hides the duration display, which login failure leaves alone.
			activity.setDurationVisible(false);
			activity.setMainButtonState(true, appController.getString(StringIds.main_help_retry));
		} else if (event == ConnectEvent.EVENT_FIND_HOTSPOT) {
			findHotspot();
		} else if (event == ConnectEvent.EVENT_QUERY_NETWORK) {
			queryNetwork();
		} else if (event == ConnectEvent.EVENT_LOGIN_SUCCESS) {
			// Login success changes only the status text; prompt and button are left as they are.
			activity.setStatusText(true, appController.getString(StringIds.main_status_login_success));
		} else if (event == ConnectEvent.EVENT_LOGOFF_SUCCESS) {
			activity.setStatusText(true, appController.getString(StringIds.main_status_logoff_success));
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_reconnect));
		} else if (event == ConnectEvent.EVENT_CONFIRM_CHARGE) {
			// These branches hand off to confirmations, checks and dialogs owned by the activity.
			activity.showChargeConfirmation();
		} else if (event == ConnectEvent.EVENT_CHECK_ACCOUNT) {
			activity.checkSimAndConnect();
		} else if (event == ConnectEvent.EVENT_NEW_DATA_FOUND) {
			activity.showNewVersionDialog();
		} else if (event == ConnectEvent.EVENT_NEW_APP_FOUND) {
			activity.showMarketUpgradeDialog();
		} else if (event == ConnectEvent.EVENT_CONFIRM_DISABLE_AUTO_CONNECT) {
			activity.showDisableAutoLoginDialog();
		}
	}

	@Override
	public void update(ConnectionHost o, Object arg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (o instanceof AppController) {
			if (arg instanceof StatusState) {// handle status state change
				StatusState stateObj = (StatusState) arg;
				activity.runOnUiThread(new UiTask(this, stateObj));
			} else if (arg instanceof ConnectEvent) {
				ConnectEvent eventObj = (ConnectEvent) arg;
				activity.runOnUiThread(new EventTask(this, eventObj));
			}
		}
	}

	/**
	 * Only HOME changes anything: status, prompt and button get the press-to-login texts,
	 * overwriting the status a caller set just before.
	 */
	protected void showHotspotMode(SsidMode mode) {
		if (mode == SsidMode.SSID_MODE_HOME) {
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_pls_click_to_login));
			activity.setStatusText(true, appController.getString(StringIds.main_status_press_connect_login));
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
		}
	}

	/**
	 * Types are tried in order and the first match wins, with WifiSwitchState tried last; a status
	 * matching none leaves the screen unchanged. The SSID is decorated once up front, and the
	 * boolean each helper calls associated is hasPartnerHotspot().
	 */
	protected void handleStatus(StatusState status) {
		String ssid = decorateSsid(appController.getCurrentSsid());

		if (status instanceof UnassociatedState) {
			showNotReady(appController.hasPartnerHotspot());
		} else if (status instanceof ScanningState) {
			showWifiState(status.getStatusText(), appController.hasPartnerHotspot());
		} else if (status instanceof AssociatingState) {
			showScanning(ssid, status.getStatusText(), appController.hasPartnerHotspot());
		} else if (status instanceof AssociatedState) {
			showHotspotState(ssid, status.getStatusText(), appController.hasPartnerHotspot());
		} else if (status instanceof NoInternetState) {
			showRoamingState(ssid, status.getStatusText(), appController.hasPartnerHotspot());
		} else if (status instanceof OnlineState) {
			showOnlineState(ssid, (OnlineState) status);
		} else if (status instanceof ConnectingState || status instanceof DisconnectingState
				|| status instanceof CheckingInternetState || status instanceof ObtainingIpState) {
			showConnecting(ssid, status.getStatusText());
		} else if (status instanceof WifiSwitchState) {
			showStatus((WifiSwitchState) status, status.getStatusText());
		}
	}

	/**
	 * Shows the SSID, the online status and no spinner, then acts on OnlineType; unlike the other
	 * show methods it does not stop the duration timer.
	 */
	protected void showOnlineState(String ssid, OnlineState status) {
		activity.setSsidText(true, ssid);
		activity.setStatusText(true, appController.getString(StringIds.main_status_online));
		activity.setProgressVisible(false);

		// Only the IXTETOR type starts the duration timer. Any other OnlineType value leaves prompt
		// and button as they were.
		if (status.getType() == OnlineType.ONLINE_TYPE_IXTETOR) {
			activity.setPromptText(false, null);
			activity.startDurationTimer();
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_disconnect));
		} else if (status.getType() == OnlineType.ONLINE_TYPE_OTHERS) {
			// Online by other means: in HOME or ROAMING mode the user is told to log in with
			// another tool and offered to turn wifi off; in other modes Connect is offered for a
			// partner hotspot, otherwise Find hotspot.
			SsidMode mode = appController.getSsidMode();
			if (mode == SsidMode.SSID_MODE_HOME || mode == SsidMode.SSID_MODE_ROAMING) {
				activity.setPromptText(true, appController.getString(StringIds.main_prompt_login_with_other_tool));
				activity.setMainButtonState(true, appController.getString(StringIds.main_btn_turn_off_wifi));
			} else if (appController.hasPartnerHotspot()) {
				activity.setPromptText(true, getConnectLabel());
				activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
			} else {
				activity.setPromptText(true, appController.getString(StringIds.main_prompt_not_partner_pls_find));
				activity.setMainButtonState(true, getFindLabel());
			}
		}
	}

	/**
	 * Used for NoInternetState. With a partner hotspot, HOME and ROAMING both replace the status
	 * with the press-connect-to-login text and offer Connect, while other modes offer Connect with
	 * the partner prompt; without one, a network query is offered.
	 */
	protected void showRoamingState(String ssid, String status, boolean associated) {
		activity.setSsidText(true, ssid);
		activity.setStatusText(true, status);
		activity.setProgressVisible(false);
		activity.stopDurationTimer();

		if (associated) {
			SsidMode mode = appController.getSsidMode();
			if (mode == SsidMode.SSID_MODE_HOME) {
				showHotspotMode(mode);
			} else if (mode == SsidMode.SSID_MODE_ROAMING) {
				activity.setPromptText(true, appController.getString(StringIds.main_prompt_pls_click_to_login));
				activity.setStatusText(true, appController.getString(StringIds.main_status_press_connect_login));
				activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
			} else {
				activity.setPromptText(true, getConnectLabel());
				activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
			}
		} else {
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_not_partner_hotspot_pls_query));
			activity.setMainButtonState(true, getQueryLabel());
		}
	}

	/**
	 * Used for UnassociatedState: not-ready status with the SSID hidden; a partner hotspot yields
	 * Connect, otherwise a query.
	 */
	protected void showNotReady(boolean associated) {
		activity.setProgressVisible(false);
		activity.setSsidText(false, null);
		activity.setStatusText(true, appController.getString(StringIds.main_status_wifi_is_not_ready));
		activity.stopDurationTimer();

		if (associated) {
			activity.setPromptText(true, getConnectLabel());
			activity.setMainButtonState(true, appController.getString(StringIds.main_btn_connect));
		} else {
			activity.setPromptText(true, appController.getString(StringIds.main_prompt_click_to_query));
			activity.setMainButtonState(true, getQueryLabel());
		}
	}

	protected void queryNetwork() {
		Logger.logDebug(TAG, "queryNetwork");
		if (activity != null) {
			// The target activity class comes from WifiApplication rather than being fixed here.
			Intent intent = new Intent(activity, WifiApplication.getInstance().getSupportNetworksActivityClass());
			activity.startActivity(intent);
		}

	}

	/**
	 * Labels are read through protected getters, so a subclass overriding one changes it
	 * everywhere this class uses it.
	 */
	protected String getQueryLabel() {
		return appController.getString(StringIds.main_btn_query_network);
	}

	protected String getFindLabel() {
		return appController.getString(StringIds.main_btn_find_hotspot);
	}

	/**
	 * Returns prompt text, not a button label; every caller passes it to setPromptText.
	 */
	protected String getConnectLabel() {
		return appController.getString(StringIds.main_prompt_find_partner_pls_click_to_connect);
	}

	@Override
	public void performAction() {
		// A null controller skips the action, so performAction is harmless on a partially built presenter.
		if (appController != null) {
			// What a click does is decided by the controller's current state object, not by this
			// presenter.
			appController.getCurrentState().performAction();
		}
	}

	@Override
	public void finalize() {

	}

}

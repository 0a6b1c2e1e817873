/*
 * Brand main screen that puts a plan-type question and a terms gate in front of the inherited
 * connection start. On the first gate check, initGate asks for prepaid or postpaid if no plan is
 * stored. The chosen button calls onAccountTypeSelected, which installs an EulaDialogHelper as
 * connection gate and runs the superclass gate. The inherited foreground start is delayed through
 * SplashTask, which calls back into startServiceNow. onResume refreshes the prepaid label and
 * replays the session's current state to its listeners.
 */
package com.dradavo.wifi.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.wifi.android.MainActivity;
import com.ixtetor.wifi.android.presenter.Presenter;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.status.StatusState;
import com.dradavo.wifi.android.login.LoginEventHandler;
import com.dradavo.wifi.android.language.LocaleHelper;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;
import com.dradavo.wifi.android.settings.ForgetPasswordDialog;
import com.ixtetor.wifi.util.Logger;

public class CMHKMainActivity extends MainActivity implements AccountTypeListener{

	final String logTag = CMHKMainActivity.class.getSimpleName();
	AppPreferences brandSettings = CMHKWifiApplication.getInstance().getSettings();
	private TextView planLabel;
	/**
	 * Registered in onCreate through registerRestartReceiver and unregistered in onDestroy. Both calls
	 * must stay paired.
	 */
	private RestartReceiver restartReceiver = new RestartReceiver(this);
	/**
	 * Created by showConfirmDialog the first time it is needed and then reused, so every later
	 * call shows the same ForgetPasswordDialog instance.
	 */
	Dialog settingsDialog = null;

	// Exposes the superclass behaviour to the helpers in this package
	final void startServiceNow() {
		// Calls the superclass version directly because this class overrides
		// startForegroundService to go through SplashTask. Calling the overriding method here
		// would start another SplashTask instead of the real start.
		super.startForegroundService();
	}
	
	@Override
	protected Presenter createPresenter(AppController appController) {
		return new LoginEventHandler(appController,this);
	}

	private void showNotice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.main_app_name);
		builder.setMessage(R.string.main_notice);
		builder.setPositiveButton(R.string.common_ok, new NoticeOkListener(this));
		// Not cancelable, so the notice can only be closed through its OK button, whose listener
		// adds no action.
		builder.setCancelable(false);
		builder.create().show();
	}
	
	private void updatePlanLabel() {
		// Show the prepaid label only for prepaid accounts
		final PaidVersion type = CMHKWifiApplication.getInstance().getSettings().getPaidVersion();
		// With UNKNOWN, or any value other than these two, neither branch runs and the label keeps
		// its current visibility and text.
		if (type==PaidVersion.POSTPAID) {
			planLabel.setVisibility(View.GONE);
		}
		else if (type==PaidVersion.PREPAID) {
			planLabel.setVisibility(View.VISIBLE);
			planLabel.setText(R.string.main_version_prepaid);
		}
	}

	private void clearTexts() {
		// Runs after super.onCreate in onCreate; the inherited text views and button are written
		// without null checks.
		ssidTextView.setText("");
		statusTextView.setText("");
		promptTextView.setText("");
		mainButton.setText("");
	}

	private void applyStartupLocale() {
		final Resources resources = getResources();
		final Configuration configuration = resources.getConfiguration();
		// Sets the startup locale on the live configuration before the options menu is prepared,
		// so menu strings resolve in that language.
		configuration.locale = LocaleHelper.getStartupLocale();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		getResources().updateConfiguration(configuration, metrics);
	}

	private void registerRestartReceiver() {
		final IntentFilter intentfilter = new IntentFilter();
		// Only broadcasts with this exact action string reach restartReceiver.
		intentfilter.addAction("restart app");
		registerReceiver(restartReceiver, intentfilter);
	}
	
	//---------------------------------------------------------------------

	@Override
	public void onAccountTypeSelected(final PaidVersion accountType) {
		// Same steps as the no-dialog path of initGate. The terms gate is installed only once a
		// plan type is stored, because EulaDialogHelper picks its page by plan.
		connectionGate = new EulaDialogHelper(this);
		super.initGate();
		// The clicked button has just stored the plan, so the label is refreshed at once rather
		// than on the next resume.
		updatePlanLabel();
	}
	
	@Override
	public Dialog createMarketUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.main_app_name);
		builder.setMessage(R.string.settings_upgrade_new_version_at_market);
		// Yes opens the market through UpgradeConfirmListener, and No only closes the dialog.
		// Since the dialog is not cancelable, one of the two must be pressed.
		builder.setPositiveButton(R.string.settings_account_button_yes, new UpgradeConfirmListener(this));
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.settings_account_button_no, new UpgradeCancelListener(this));
		return builder.create();
	}

	@Override
	protected void showConfirmDialog() {
		// Does nothing when a login is required.
		if (!settings.isLoginRequired()) {
			if (settingsDialog == null) {
				settingsDialog = new ForgetPasswordDialog(this);
				settingsDialog.show();
			} else {
				settingsDialog.show();
			}
		}
	}

	@Override
	protected void initGate() {
		// True means the stored plan was UNKNOWN and the plan dialog is now showing. Gate setup
		// then waits for onAccountTypeSelected.
		boolean show = new PaidTypeDialogHelper(this).showPaidTypeDialogIfUnknown();
		if (!show) {
			connectionGate = new EulaDialogHelper(this);
			super.initGate();
		}
	}
	
	@Override
	protected void startForegroundService() {
		// Defers the inherited start by about 200 ms on a background thread; SplashTask then calls
		// startServiceNow on the UI thread.
		new SplashTask(this).execute();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerRestartReceiver();
		// Shown on every onCreate, including when a restart broadcast starts a new instance.
		showNotice();
		// Must be set here, because onResume calls updatePlanLabel, which uses planLabel.
		planLabel = (TextView) findViewById(R.id.textViewPrepaid);
		clearTexts();
		// The on-screen settings button opens the same options menu as the menu key.
		findViewById(R.id.button_settings).setOnClickListener(new MenuButtonListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialog id 3 is the invalid-account prompt
		if (id==3) {
			return createInvalidAccountDialog();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		Logger.logDebug(logTag, "onDestroy");
		super.onDestroy();
		// Matches the single registration in onCreate.
		unregisterReceiver(restartReceiver);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		applyStartupLocale();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		updatePlanLabel();
		// Replays the current state so listeners receive it again after the activity resumes. This
		// is skipped while no session exists.
		if(wifiSession!=null){
			StatusState currentState = wifiSession.getCurrentState();			
			wifiSession.notifyListeners(currentState);			
		}		
	}
	
	//---------------------------------------------------------------------

	public Dialog createInvalidAccountDialog(){
		// Built for dialog id 3 through onCreateDialog. Yes opens settings with open_account set,
		// and No cancels the dialog.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// offer to open the account settings
		alertDialogBuilder.setTitle(R.string.main_app_name);
		alertDialogBuilder.setIcon(R.drawable.dialog_icon);
		alertDialogBuilder.setMessage(getString(R.string.main_err_invalid_account_prompt));
		alertDialogBuilder.setPositiveButton(R.string.common_yes, new AccountOpenListener(this));
		alertDialogBuilder.setNegativeButton(R.string.common_no, new DialogCancelListener(this));
		return alertDialogBuilder.create();
	}
}

package com.ixtetor.wifi.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetor.wifi.android.presenter.MainPresenter;
import com.ixtetor.wifi.android.presenter.Presenter;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.controller.SsidMode;
import com.ixtetor.wifi.android.util.MapChecker;
import com.ixtetor.wifi.android.map.ACNMapTransitionActivity;
import com.ixtetor.wifi.android.service.ACNService;
import com.ixtetor.wifi.android.settings.AccountDialog;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.carrier.CarrierInfo;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.device.ServerConfig;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements Refreshable {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * True between onResume and onPause; checkSimAndConnect shows the confirm dialog only while it
     * is set.
     */
    private boolean resumed;
    /**
     * Created by MainServiceConnection on each binding and added as a listener on the connection
     * manager; while null, performMainAction is a no-op.
     */
    protected Presenter presenter;
    protected ProgressBar progressBar;
    protected Button mainButton;
    protected TextView promptTextView;
    protected TextView ssidTextView;
    /**
     * Connection manager taken from the bound service; exitApp and the upgrade dialogs skip their
     * session work while it is null.
     */
    public AppController wifiSession;
    /**
     * Built and reset in onCreate; its isReady result gates starting the service, the confirm
     * dialog and both upgrade dialogs.
     */
    protected ConnectionGate connectionGate;
    /**
     * Set on bind and cleared on disconnect by MainServiceConnection; a null value makes
     * isConnected return false.
     */
    protected ACNService service;
    protected AppPreferences settings;
    private Chronometer durationView;
    protected TextView statusTextView;
    /**
     * Holds the result of bindService, so unbindFromService only unbinds a binding that was made,
     * and a second call does nothing.
     */
    private boolean bound;
    private Handler handler;
    /**
     * These listeners are built by field initializers, so they exist before onCreate and bindViews
     * attaches them.
     */
    ServiceConnection serviceConnection = new MainServiceConnection(this);
    Chronometer.OnChronometerTickListener tickListener = new DurationTickListener(this);
    View.OnClickListener mainButtonListener = new MainButtonClickListener(this);

    public MainActivity() {
        super();
        this.handler = new Handler();
    }

    /**
     * Puts back the format placeholder in place of a stale time; used when views are hidden and
     * when the timer starts or stops.
     */
    private void resetDurationText() {
        if(this.durationView != null) {
            this.durationView.setText(StringIds.main_duration_format);
        }
    }

    // waits in one-second steps while the service still reports a connection
    void waitUntilDisconnected(long timeout) {
        // Worked example: with timeout 5000 the loop runs for interval 1000, 2000, 3000 and 4000,
        // so it sleeps at most four seconds. A timeout of 1000 or less returns at once without
        // checking.
        long interval = 1000;
        while(interval < timeout) {
            if(!this.isConnected()) {
                break;
            }

            try {
                // Blocks the calling thread; an interrupt only cuts this sleep short, and the loop
                // keeps counting.
                Thread.sleep(1000);
            }
            catch(InterruptedException e) {
            }

            interval += 1000;
        }
    }

    void showUpgradeResult(int result) {
        // Result codes from UpdateManager.performUpdate: 0 is success, 1052 already up to date,
        // 1058 partly done. Any other value is reported as a failure.
        if(result == 0) {
            Toast.makeText(this, StringIds.settings_upgrade_success, Toast.LENGTH_LONG).show();
        }
        else if(result == 1052) {
            Toast.makeText(this, StringIds.settings_upgrade_up_to_date, Toast.LENGTH_LONG).show();
        }
        else if(result == 1058) {
            Toast.makeText(this, StringIds.settings_upgrade_partly_success, Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this, StringIds.settings_upgrade_failed, Toast.LENGTH_LONG).show();
        }
    }

    void startUpdate() {
        // performUpdate runs off the UI thread. PerformUpdateRunnable posts its result back through
        // runOnUiThread.
        new Thread(new PerformUpdateRunnable(this)).start();
    }

    /**
     * The only button exits the app, and the dialog can't be cancelled, so the user can't return
     * to the screen from it.
     */
    void showErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setPositiveButton(StringIds.common_error_happened, new ErrorExitClickListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    private void logDeviceInfo() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Logger.logDebugMessage(LOG_TAG, "screen density:" + metrics.density);
        Logger.logDebugMessage(LOG_TAG, "widthPixels:" + metrics.widthPixels);
        Logger.logDebugMessage(LOG_TAG, "heightPixels:" + metrics.heightPixels);
        Logger.logDebugMessage(LOG_TAG, "OS SDK:" + Build.VERSION.SDK_INT);
        Logger.logDebugMessage(LOG_TAG, "found google map:" + MapChecker.isMapsAvailable());
    }

    private void initSettingsIfNeeded() {
        // Seeds the alert date only on the first run; a stored date is left as it is here.
        if(this.settings.getNewVersionAlertDate() == null) {
            this.settings.setNewVersionAlertDate();
        }
    }

    /**
     * INVISIBLE keeps the layout space. The progress bar alone is GONE, so only it gives up its
     * space.
     */
    private void hideViews() {
        this.ssidTextView.setVisibility(View.INVISIBLE);
        this.promptTextView.setVisibility(View.INVISIBLE);
        this.statusTextView.setVisibility(View.INVISIBLE);
        this.mainButton.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.resetDurationText();
    }

    void performMainAction() {
        // Does nothing until the service has connected and a presenter exists, so presses made
        // earlier are dropped.
        if(this.presenter != null) {
            this.presenter.performAction();
        }
    }

    /**
     * Returns false whenever the service or its connection manager is missing, so callers can use
     * it as a guard before calling disconnect.
     */
    boolean isConnected() {
        boolean connected = false;
        ACNService acnService = this.service;
        if(acnService != null) {
            AppController manager = acnService.getConnectionManager();
            if(manager != null) {
                connected = manager.isConnected();
            }
        }

        return connected;
    }


    /**
     * Protected so a subclass can supply its own presenter; MainServiceConnection calls it once
     * for each service connection.
     */
    protected Presenter createPresenter(AppController session) {
        return new MainPresenter(session, this);
    }

    /**
     * OK ends the whole app through exitApp, and back can't dismiss the dialog, so
     * checkSimAndConnect uses it for SIM failures that must stop the app.
     */
    protected void showMessageDialog(int message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new ExitAppClickListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }


    /**
     * Like the other visibility setters below, true maps to VISIBLE and false to INVISIBLE. Each
     * one is a no-op before bindViews has run.
     */
    public void setProgressVisible(boolean progress) {
        if(this.progressBar != null) {
            int visibility = progress ? View.VISIBLE : View.INVISIBLE;
            this.progressBar.setVisibility(visibility);
        }
    }

    /**
     * The label is set even when the button is hidden.
     */
    public void setMainButtonState(boolean enabled, String message) {
        if(this.mainButton != null) {
            int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
            this.mainButton.setVisibility(visibility);
            this.mainButton.setText(message);
        }
    }

    public boolean isActivityResumed() {
        return this.resumed;
    }

    /**
     * The store opens in a new task. A configured upgrade URL wins. When it is null or empty, the
     * store page for this package opens instead.
     */
    public void openMarket() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String appUrl = this.settings.getAppUpgradeUrl();
        String uri = !TextUtils.isEmpty(appUrl) ? appUrl : "market://details?id=" + WifiApplication.getInstance().getPackageName();
        intent.setData(Uri.parse(uri));
        this.startActivity(intent);
    }

    public void setDurationVisible(boolean show) {
        if(this.durationView != null) {
            int visibility = show ? View.VISIBLE : View.INVISIBLE;
            this.durationView.setVisibility(visibility);
        }
    }

    public void setPromptText(boolean show, String promptText) {
        if(this.promptTextView != null) {
            int visibility = show ? View.VISIBLE : View.INVISIBLE;
            this.promptTextView.setVisibility(visibility);
            this.promptTextView.setText(promptText);
        }
    }

    public void showMarketUpgradeDialog() {
        boolean shouldShow = true;
        // Shows only when the gate is ready, login is required and isNewVersionAlertToday is
        // false; any other case sets shouldShow to false and nothing happens.
        if((this.connectionGate.isReady()) && (this.settings.isLoginRequired()) && !this.settings.isNewVersionAlertToday()) {
        }
        else {
            shouldShow = false;
        }

        if(shouldShow) {
            // Records the alert date first, so a second call on the same day is skipped. It then
            // clears the session's notified flag and shows dialog id 1, which onCreateDialog
            // builds as the market upgrade dialog.
            this.settings.setNewVersionAlertDate();
            if(this.wifiSession != null) {
                this.wifiSession.setUpgradeNotified(false);
            }

            this.showDialog(1);
        }
    }

    public void setStatusText(boolean visible, String statusText) {
        if(this.statusTextView != null) {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            this.statusTextView.setVisibility(visibility);
            this.statusTextView.setText(statusText);
        }
    }

    public void showNewVersionDialog() {
        boolean shouldShow = true;
        // Same test and the same settings calls as showMarketUpgradeDialog, so the two methods
        // share one alert-date record.
        if((this.connectionGate.isReady()) && (this.settings.isLoginRequired()) && !this.settings.isNewVersionAlertToday()) {
        }
        else {
            shouldShow = false;
        }

        if(shouldShow) {
            this.settings.setNewVersionAlertDate();
            if(this.wifiSession != null) {
                this.wifiSession.setUpgradeFound(false);
            }

            // Dialog id 0 is built by onCreateDialog as the upgrade-found dialog.
            this.showDialog(0);
        }
    }

    public void setSsidText(boolean visible, String text) {
        if(this.ssidTextView != null) {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            this.ssidTextView.setVisibility(visibility);
            this.ssidTextView.setText(text);
        }
    }

    /**
     * Yes opens the store through openMarket and No does nothing. Because the dialog can't be
     * cancelled, one of the two must be pressed.
     */
    public Dialog createMarketUpgradeDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(StringIds.settings_upgrade_new_version_at_market);
        dialogBuilder.setPositiveButton(StringIds.common_yes, new MarketUpgradeClickListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(StringIds.common_no, new MarketUpgradeCancelListener(this));
        return dialogBuilder.create();
    }


    /**
     * Yes starts the background update through startUpdate, and No only closes.
     */
    public Dialog createUpgradeFoundDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(StringIds.settings_upgrade_new_version_found);
        dialogBuilder.setPositiveButton(StringIds.common_yes, new CheckUpgradeClickListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(StringIds.common_no, new CheckUpgradeCancelListener(this));
        return dialogBuilder.create();
    }

    /**
     * OK turns auto login off and disconnects if connected; Cancel only dismisses. Back can't
     * close it.
     */
    public void showDisableAutoLoginDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(StringIds.settings_disable_auto_login_alert);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new DisableAutoLoginClickListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new DismissClickListener(this));
        dialogBuilder.create().show();
    }

    void bindToService() {
        // Binds through the application context; unbindFromService unbinds on that same context,
        // as Android requires.
        this.bound = this.getApplicationContext().bindService(new Intent(this, ACNService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.logDebug(LOG_TAG, "doBindService:" + this.bound);
    }

    void unbindFromService() {
        if(this.bound) {
            Logger.logDebug(LOG_TAG, "doUnbind service");
            this.getApplicationContext().unbindService(this.serviceConnection);
            this.bound = false;
        }
    }

    @Override
    public void refresh() {
        // Reruns the SIM check, then starts and binds the service. startForegroundService does
        // nothing while the gate is not ready.
        this.checkSimAndConnect();
        this.startForegroundService();
    }

    protected void showConfirmDialog() {
        // Shows the account dialog, id 2, only when login is not required, for app type 0 or for
        // app type 2 with auth method 0. Every other app type or auth method shows nothing.
        if(ServerConfig.getAppType() == 0) {
            if(!this.settings.isLoginRequired()) {
                this.showDialog(2);
            }
        }
        else if(ServerConfig.getAppType() == 2) {
            if(this.settings.getAuthMethod() == 0) {
                if(!this.settings.isLoginRequired()) {
                    this.showDialog(2);
                }
            }
        }
    }

    public void checkSimAndConnect() {
        boolean exit = false;
        // When the IMSI check is enabled, an empty subscriber id or one the database rejects
        // raises a dialog whose OK exits the app. exit then skips the confirm step.
        if(ConfigDatabase.getInstance().isImsiCheckEnabled()) {
            if(TextUtils.isEmpty(CarrierInfo.getSubscriberId2())) {
                this.showMessageDialog(StringIds.main_imsi_unavailabe);
                exit = true;
            }
            else {
                boolean allowed = ConfigDatabase.getInstance().isImsiAllowed(CarrierInfo.getSubscriberId2());
                if(!allowed) {
                    this.showMessageDialog(StringIds.main_imsi_invalid);
                    exit = true;
                }
            }
        }

        if(exit) {
        }
        else if((this.connectionGate.isReady()) && (this.isActivityResumed())) {
            this.showConfirmDialog();
        }
    }

    protected void initGate() {
        this.connectionGate.reset();
    }

    protected void startForegroundService() {
        // Starts the service with the foreground action and binds to it only when a gate exists
        // and reports ready; otherwise nothing happens until a later call such as refresh.
        if((this.connectionGate != null) && (this.connectionGate.isReady())) {
            Context appContext = WifiApplication.getAppContext();
            ACNService.startWithAction(appContext, "com.ixtetor.android.apis.FOREGROUND");
            bindToService();
        }
    }

    protected void bindViews() {
        // Must run after setContentView, because findViewById searches the inflated layout. Each
        // cast assumes the id names a view of that type.
        this.durationView = (Chronometer)this.findViewById(IdRes.duration_text_view);
        this.statusTextView = (TextView)this.findViewById(IdRes.status_text_view);
        this.ssidTextView = (TextView)this.findViewById(IdRes.ssid_text_view);
        this.promptTextView = (TextView)this.findViewById(IdRes.prompt_text_view);
        this.mainButton = (Button)this.findViewById(IdRes.main_button);
        this.progressBar = (ProgressBar)this.findViewById(IdRes.progressBar);
        this.mainButton.setOnClickListener(this.mainButtonListener);
        this.durationView.setOnChronometerTickListener(this.tickListener);
        // Views start hidden, so nothing shows until a setter or the timer makes it visible.
        this.hideViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gate is created and reset first, because startForegroundService below reads it.
        this.connectionGate = new EulaController(this);
        this.initGate();
        Logger.logDebugMessage(LOG_TAG, "onCreate");
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Settings must exist before initSettingsIfNeeded and before any dialog listener reads
        // them.
        this.settings = new AppPreferences();
        WifiApplication.getInstance().setUse3gAccepted(false);
        this.setContentView(LayoutIds.main);
        this.bindViews();
        this.logDeviceInfo();
        // Starts the service here only if the gate is already ready; refresh calls it again
        // otherwise.
        this.startForegroundService();
        this.initSettingsIfNeeded();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Maps id 0 to the upgrade-found dialog, 1 to the market upgrade dialog and 2 to a new
        // AccountDialog; any other id goes to the superclass. For example, showDialog(1) arrives
        // here and returns createMarketUpgradeDialog.
        return id != 0 ? ((id == 1) ? this.createMarketUpgradeDialog() : ((id == 2) ? new AccountDialog(this) : super.onCreateDialog(id))) : this.createUpgradeFoundDialog();
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(LOG_TAG, "onDestroy");
        // Stops the timer, tells the service the UI has detached and removes the presenter from
        // the manager's listeners before unbinding.
        this.stopDurationTimer();
        if(this.service != null) {
            this.service.onUiDetached();
            this.service.getConnectionManager().removeListener(this.presenter);
        }

        this.unbindFromService();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        WifiApplication wa = WifiApplication.getInstance();
        boolean result = false;
        // Each known item id starts its screen or dialog and returns true; an unknown id returns
        // false without calling the superclass.
        if(item.getItemId() == IdRes.network_history_menu) {
            this.startActivity(new Intent(this, wa.getHistoryActivityClass()));
            result = true;
        }
        else if(item.getItemId() == IdRes.network_setting_menu) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("location", "menu");
            // The Settings event carries a location parameter, and its timed event ends right
            // after startActivity returns.
            wa.getStatistics().logEventWithParams("Click Settings", params);
            this.startActivity(new Intent(this, wa.getSettingsActivityClass()));
            wa.getStatistics().endTimedEvent("Click Settings");
            result = true;
        }
        else if(item.getItemId() == IdRes.network_help_menu) {
            this.startActivity(new Intent(this, wa.getHelpActivityClass()));
            result = true;
        }
        else if(item.getItemId() == IdRes.network_map_menu) {
            this.startActivity(new Intent(this, ACNMapTransitionActivity.class));
            result = true;
        }
        else if(item.getItemId() == IdRes.network_exit_menu) {
            wa.getStatistics().logEvent("Click Menu Exit");
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(StringIds.main_app_name);
            dialog.setIcon(DrawableRes.dialog_icon);
            // The message names the app when connected and uses a different text otherwise. OK
            // goes through ExitConfirmClickListener, which disconnects, waits and exits.
            String msg = this.isConnected() ? this.getString(StringIds.f_main_exit_message, new Object[]{this.getString(StringIds.main_app_name)}) : this.getString(StringIds.f_main_exit_3rd_message);
            dialog.setMessage(msg);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(StringIds.common_ok), new ExitConfirmClickListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(StringIds.common_cancel), new ExitCancelClickListener(this));
            dialog.show();
            wa.getStatistics().endTimedEvent("Click Menu Exit");
            result = true;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(LOG_TAG, "onPause");
        // Cleared so checkSimAndConnect won't show the confirm dialog while the screen is not in
        // front.
        this.resumed = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time it is prepared; clearing first keeps items from being
        // added twice.
        menu.clear();
        this.getMenuInflater().inflate(MenuIds.network_menu, menu);
        MenuItem firstItem = menu.getItem(0);
        // Hides the item at index 0 of the inflated menu when maps are not available.
        if(!MapChecker.isMapsAvailable()) {
            firstItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        Logger.logDebug(LOG_TAG, "onResume");
        // Runs the SIM check on every resume, after resumed is set, so the confirm dialog is
        // allowed to show.
        this.checkSimAndConnect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logDebug(LOG_TAG, "onStart");
        // Starts a statistics session and a timed page-view event; onStop ends the event first,
        // then the session.
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View Main Page", true);
    }

    @Override
    protected void onStop() {
        Logger.logDebug(LOG_TAG, "onStop");
        WifiApplication.getInstance().getStatistics().endTimedEvent("View Main Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
        super.onStop();
    }

    public void showChargeConfirmation() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        // The layout must hold a CheckBox with id checkbox. Toggling it writes remember-me at
        // once, before OK or Cancel is pressed.
        View layout = LayoutInflater.from(this).inflate(LayoutIds.charge_confirmation, null);
        CheckBox checkBox = ((CheckBox)layout.findViewById(IdRes.checkbox));
        dialogBuilder.setView(layout);
        checkBox.setOnCheckedChangeListener(new ChargeCheckChangeListener(this, checkBox));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new ChargeConfirmClickListener(this));
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new CancelDialogClickListener(this));
        dialogBuilder.create().show();
    }

    public void exitApp() {
        Logger.logInfo(LOG_TAG, "Exit the UI.");
        if(this.wifiSession != null) {
            // The current network is removed only in roaming or home SSID mode, and only when
            // RemoveConfigWhenExit equals true ignoring case. A null or empty value keeps the
            // network.
            if((this.wifiSession.getSsidMode() == SsidMode.SSID_MODE_ROAMING) || (this.wifiSession.getSsidMode() == SsidMode.SSID_MODE_HOME)) {
                String removeConfig = ConfigDatabase.getInstance().getValue("RemoveConfigWhenExit");
                if(!TextUtils.isEmpty(removeConfig) && (removeConfig.equalsIgnoreCase("true"))) {
                    WifiHelper.getInstance().removeCurrentNetwork();
                }
            }
        }

        // Wi-Fi is switched off only once the application reports it is initialized.
        if(WifiApplication.getInstance().isInitialized()) {
            WifiHelper.getInstance().setWifiEnabled(false);
        }

        // finish only asks the activity to close. The service is shut down next, and
        // System.exit(0) then ends the process.
        this.finish();
        if(this.service != null) {
            this.service.shutdown(WifiApplication.getAppContext());
        }

        Logger.logInfo(LOG_TAG, "System exit.");
        System.exit(0);
    }

    public void startDurationTimer() {
        if((this.service != null) && (this.durationView != null)) {
            // A start time of 0, or one later than now, can't give a sensible elapsed time, so the
            // current time is used and the timer starts at zero. Example: a start of 120000 with
            // now at 100000 becomes 100000.
            long connectionTime = this.service.getConnectionManager().getConnectStartTime();
            if(connectionTime == 0L) {
                Logger.logDebug(LOG_TAG, "use current time as connected time");
                connectionTime = SystemClock.elapsedRealtime();
            }
            else if(connectionTime > SystemClock.elapsedRealtime()) {
                Logger.logDebug(LOG_TAG, "use current time as connected time");
                connectionTime = SystemClock.elapsedRealtime();
            }

            this.resetDurationText();
            this.durationView.setVisibility(View.VISIBLE);
            this.durationView.setBase(connectionTime);
            this.durationView.start();
            // Under an hour the chronometer text is MM:SS. When it is five characters long, 00: is
            // put in front to match the HH:MM:SS format of DurationTickListener, so 03:15 becomes
            // 00:03:15.
            CharSequence oldContent = this.durationView.getText();
            if(oldContent != null && oldContent.length() == "00:00"
                    .length()) {
                this.durationView.setText("00:" + oldContent);
            }
        }
    }

    public void stopDurationTimer() {
        if(this.durationView != null) {
            // GONE, unlike the INVISIBLE used by the setters, also frees the timer's layout space.
            this.durationView.setVisibility(View.GONE);
            this.durationView.stop();
            this.resetDurationText();
        }
    }

}

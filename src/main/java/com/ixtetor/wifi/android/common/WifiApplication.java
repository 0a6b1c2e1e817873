/*
 * onCreate stores this object in the static instance and initialises the library once. Before
 * that, getInstance returns null and getAppContext throws. The other methods are hooks that return
 * a default screen class, a shared store or a new AppPreferences view of the settings, and a brand
 * subclass can override any of them. The mobile-data choice is kept as two AppPreferences flags:
 * one holds the answer, the other whether to ask again.
 */
package com.ixtetor.wifi.android.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.CheckBoxPreference;

import com.ixtetor.wifi.android.MainActivity;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.connection.DefaultSsidSelector;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.help.ACNHelpActivity;
import com.ixtetor.wifi.android.help.ACNHelpItemActivity;
import com.ixtetor.wifi.android.history.ACNHistoryActivity;
import com.ixtetor.wifi.android.map.ACNHotspotDetailActivity;
import com.ixtetor.wifi.android.map.ACNHotspotListActivity;
import com.ixtetor.wifi.android.map.ACNMapActivity;
import com.ixtetor.wifi.android.map.LocationHolder;
import com.ixtetor.wifi.android.map.download.ACNMapDownloadingActivity;
import com.ixtetor.wifi.android.map.download.ACNMapManagerActivity;
import com.ixtetor.wifi.android.map.download.HotspotDbManager;
import com.ixtetor.wifi.android.map.download.MapDataDao;
import com.ixtetor.wifi.android.map.download.MapRepository;
import com.ixtetor.wifi.android.map.favorite.ACNFavoriteListActivity;
import com.ixtetor.wifi.android.map.favorite.FavoriteManager;
import com.ixtetor.wifi.android.settings.ACNAboutActivity;
import com.ixtetor.wifi.android.settings.ACNQuerySupportNetworksListActivity;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.android.settings.SettingsActivity;
import com.ixtetor.wifi.android.settings.SupportEmailManager;
import com.ixtetor.wifi.android.util.FlurryTracker;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.database.PhonebookDatabase;

/**
 * The application: starts the library in onCreate and hands out the screens, stores and settings
 * that a brand may replace by overriding the getters.
 */
public abstract class WifiApplication extends Application {

    protected static WifiApplication instance;

    /**
     * Read through isInitialized, so callers can tell whether the library init succeeded.
     */
    private boolean initialized;

    private final LocationHolder locationHolder = new LocationHolder();

    public static WifiApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init runs, so any code that init calls already finds getInstance and
        // getAppContext working.
        instance = this;
        // init returns 0 on success; the library keeps working objects only after it ran.
        initialized = IxtetorManager.getInstance().init(this) == 0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDebuggable() {
        // Reads the debuggable flag of the installed package, so a debug build gives true.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public FlurryTracker getStatistics() {
        return FlurryTracker.getInstance();
    }

    public SupportEmailManager getSupportEmailManager() {
        return SupportEmailManager.getInstance();
    }

    public AppPreferences getSettings() {
        // Returns a new AppPreferences on every call; the settings methods below each build their
        // own, and nothing is cached here.
        return new AppPreferences();
    }

    public String getErrorMessage(Context context, int code) {
        // The base returns the same unknown-error text whatever the code; a subclass can give
        // per-code texts.
        return context.getString(StringIds.main_err_unknown_error);
    }

    /** The phonebook's release date. */
    public String getReleaseDate() {
        return PhonebookDatabase.getInstance().getPhonebookInfo().getReleaseDate();
    }

    public AppController createController() {
        // Each call builds a new DefaultSsidSelector with this application as its context.
        return new DefaultSsidSelector(this);
    }

    // The mobile-data charge confirmation: ask unless "remember" is ticked; use_3g holds the
    // answer for this session.
    public boolean isUse3gConfirmNeeded() {
        // Example: after setUse3gChoiceRemembered(true) this returns false, and isUse3gAccepted
        // gives the stored answer.
        return !getSettings().isRememberMeUse3g();
    }

    public boolean isUse3gAccepted() {
        return getSettings().isUse3g();
    }

    public void forgetUse3gChoice() {
        // Clearing the remember flag makes isUse3gConfirmNeeded true again.
        getSettings().setRememberMeUse3g(false);
    }

    public void setUse3gChoiceRemembered(Boolean remember) {
        // Unboxes its argument, so a null Boolean throws NullPointerException.
        getSettings().setRememberMeUse3g(remember.booleanValue());
    }

    public void setUse3gAccepted(boolean accepted) {
        getSettings().setUse3g(accepted);
    }

    public void syncCheckBox(Boolean checked, CheckBoxPreference checkBox) {
        checkBox.setChecked(checked.booleanValue());
    }

    public LocationHolder getLocationHolder() {
        // One LocationHolder for the application's lifetime, returned by every call.
        return locationHolder;
    }

    public HotspotDbManager getDownloadService() {
        return HotspotDbManager.getInstance();
    }

    public MapDataDao getDownloadStore() {
        return MapDataDao.getInstance();
    }

    public MapRepository getDownloadManager() {
        return MapRepository.getInstance();
    }

    public FavoriteManager getFavoriteStore() {
        return FavoriteManager.getInstance();
    }

    /**
     * The getters from here on return the base activity classes; a brand returns its own screens
     * by overriding them.
     */
    public Class getMainActivityClass() {
        return MainActivity.class;
    }

    public Class getSettingsActivityClass() {
        return SettingsActivity.class;
    }

    public Class getHelpActivityClass() {
        return ACNHelpActivity.class;
    }

    public Class getHistoryActivityClass() {
        return ACNHistoryActivity.class;
    }

    public Class getSupportNetworksActivityClass() {
        return ACNQuerySupportNetworksListActivity.class;
    }

    public Class getAboutActivityClass() {
        return ACNAboutActivity.class;
    }

    public Class getWebviewActivityClass() {
        return ACNHelpItemActivity.class;
    }

    public Class getMapActivityClass() {
        return ACNMapActivity.class;
    }

    public Class getHotspotListActivityClass() {
        return ACNHotspotListActivity.class;
    }

    public Class getHotspotDetailActivityClass() {
        return ACNHotspotDetailActivity.class;
    }

    public Class getFavoriteListActivityClass() {
        return ACNFavoriteListActivity.class;
    }

    public Class getMapManagerActivityClass() {
        return ACNMapManagerActivity.class;
    }

    public Class getMapDownloadingActivityClass() {
        return ACNMapDownloadingActivity.class;
    }
}

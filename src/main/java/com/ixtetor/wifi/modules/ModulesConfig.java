package com.ixtetor.wifi.modules;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.database.PhoneBookInfo;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.util.Logger;

/**
 * Version settings kept in the "Modules" store; built-in defaults are returned when nothing is
 * stored.
 */
public class ModulesConfig extends SettingsStore {
    private static ModulesConfig instance;
    private static final String TAG = ModulesConfig.class.getSimpleName();

    private static ModuleVersion baseVersion = new ModuleVersion(1, 0);
    private static ModuleVersion defaultPhoneBookVersion = new ModuleVersion(1, 5, 0);
    private static ModuleVersion defaultRoamingDbVersion = new ModuleVersion(1, 0, 3);
    private static ModuleVersion defaultRoamingSdkVersion = new ModuleVersion(2, 4, 4);

    private ModulesConfig(Context context) {
        super(context, "Modules");
    }

    /**
     * Created lazily from the IxtetorManager context; the re-check inside the lock keeps two first
     * callers from building two instances.
     */
    public static ModulesConfig getInstance() {
        if (instance == null) {
            synchronized (ModulesConfig.class) {
                if (instance == null) {
                    instance = new ModulesConfig(IxtetorManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stored as toString() text, which the getters read back through ModuleVersion.parse.
     */
    public void setPhoneBookVersion(ModuleVersion version) {
        super.setValue("PhoneBookVersion", version.toString());
    }

    /**
     * Parses the version held in the phonebook info record, or returns
     * defaultPhoneBookVersion when the phonebook has no info record.
     */
    public ModuleVersion getPhoneBookVersion() {
        PhoneBookInfo bean = PhonebookDatabase.getInstance().getPhonebookInfo();
        if (bean != null) {
            return ModuleVersion.parse(bean.getVersion());
        }
        return defaultPhoneBookVersion;
    }

    /**
     * Returns "" if the package lookup fails or the manifest has no meta-data, but Bundle.getString
     * gives null when the key is absent, so callers must handle both.
     */
    public String getMetaData(String name) {
        String value = "";
        Context context = IxtetorManager.getInstance().getContext();
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                value = appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "getPackageMetaData" + e);
        }
        return value;
    }

    public void setRoamingDbVersion(ModuleVersion version) {
        super.setValue("RoamingDbVersion", version.toString());
    }

    /**
     * Lookup order: the stored "RoamingDbVersion", then manifest meta-data of the same name, then
     * defaultRoamingDbVersion.
     */
    public ModuleVersion getRoamingDbVersion() {
        String siteRoamingDbVersion = super.getValue("RoamingDbVersion");
        if (TextUtils.isEmpty(siteRoamingDbVersion)) {
            siteRoamingDbVersion = getMetaData("RoamingDbVersion");
            if (TextUtils.isEmpty(siteRoamingDbVersion)) {
                return defaultRoamingDbVersion;
            }
        }
        return ModuleVersion.parse(siteRoamingDbVersion);
    }

    public void setLastUpdateTime(String time) {
        super.setValue("LastUpdateTime", time);
    }

    /**
     * Unlike getRoamingDbVersion, there is no manifest fallback: an empty stored value goes straight to
     * defaultRoamingSdkVersion.
     */
    public ModuleVersion getRoamingSdkVersion() {
        String sdkVersion = super.getValue("RoamingSdkVersion");
        if (TextUtils.isEmpty(sdkVersion)) {
            return defaultRoamingSdkVersion;
        }
        return ModuleVersion.parse(sdkVersion);
    }

    public void setLastCheckUpdateTime(String time) {
        super.setValue("LastCheckUpdateTime", time);
    }

    public String getLastUpdateTime() {
        return super.getValue("LastUpdateTime");
    }

    public String getLastCheckUpdateTime() {
        return super.getValue("LastCheckUpdateTime");
    }
}

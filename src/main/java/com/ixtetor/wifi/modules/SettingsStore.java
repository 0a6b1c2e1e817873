/*
 * Thin wrapper over one SharedPreferences file opened in private mode, storing and reading string
 * values by key.
 */
package com.ixtetor.wifi.modules;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in a private preferences file of the given name.
 */
public class SettingsStore {
    private final SharedPreferences preferences;

    public SettingsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes at once, so a value set here is read back by the next getValue.
     */
    public boolean setValue(String key, String value) {
        // The boolean is commit's result, which is false when the write to storage failed.
        return preferences.edit().putString(key, value).commit();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }
}

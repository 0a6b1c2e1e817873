/*
 * Static lookups over the OwnerRealmInfo map from ConfigDatabase; every call asks ConfigDatabase
 * for the map again rather than keeping a copy.
 */
package com.ixtetor.wifi.android.model;

import com.ixtetor.wifi.database.ConfigDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The realms the account editor offers: each short name (shown in the domain list) stands for a
 * realm (stored as the domain), in the order of the config table OwnerRealmInfo.
 */
public class CodeTable {

    private static Map realms() {
        return ConfigDatabase.getInstance().getOwnerRealms();
    }

    /** the short names, in table order */
    public static String[] keys() {
        return (String[]) realms().keySet().toArray(new String[0]);
    }

    /** the realm of a short name, or null if there is none */
    public static String lookupValue(String key) {
        return (String) realms().get(key);
    }

    /** the position of a realm among keys(), or -1 if no short name stands for it */
    public static int indexOfValue(String value) {
        // The position matches keys() only while the map's values and keySet iterate in the same
        // order; with a duplicated realm, indexOf gives the first position.
        List values = new ArrayList(realms().values());
        return values.indexOf(value);
    }
}

/*
 * Lazily creates one AppManager holding one Configuration, which builds a fresh NetworkConfig on
 * each call. A NetworkConfig only stores its country code and city key and turns them into a map
 * file path under StorageManager's hotspots folder.
 */
package com.ixtetor.wifi.android.common;

import java.io.File;

/**
 * Gives the configuration of each hotspot network: a network is a country code with the city key
 * of its downloaded map.
 */
public class AppManager {
    private static AppManager instance;

    private final Configuration configuration = new Configuration();

    /**
     * synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        public NetworkConfig getNetworkConfig(String countryCode, String cityKey) {
            return new NetworkConfig(countryCode, cityKey);
        }
    }

    public static class NetworkConfig {
        private final String countryCode;
        private final String cityKey;

        NetworkConfig(String countryCode, String cityKey) {
            this.countryCode = countryCode;
            this.cityKey = cityKey;
        }

        /**
         * The map file is "<country code>-<city key>.dat" in the hotspots folder, the name the map
         * download is saved under.
         */
        public String getMapDatabasePath() {
            // Example: country code cn with city key sh gives .../hotspots/cn-sh.dat. The call
            // also creates the hotspots folder if it is missing.
            return StorageManager.getInstance().getHotspotsDir().getAbsolutePath() + File.separator + countryCode + "-"
                    + cityKey + ".dat";
        }
    }
}

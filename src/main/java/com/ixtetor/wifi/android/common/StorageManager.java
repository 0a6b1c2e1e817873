/*
 * A lazily created singleton that builds the hotspots path from the external storage root and the
 * package name on every call, creating the folder as needed.
 */
package com.ixtetor.wifi.android.common;

import android.os.Environment;

import java.io.File;

/**
 * Folders the application keeps on the external storage, under Android/<package name>.
 */
public class StorageManager {
    private static StorageManager instance;

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /**
     * The folder holding the downloaded hotspot map files; it is created when missing.
     */
    public File getHotspotsDir() {
        // WifiApplication must have run onCreate first, because getAppContext reads its static
        // instance.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + WifiApplication.getAppContext().getPackageName() + File.separator + "hotspots");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

/*
 * Base for SQLite databases that ship as raw resources inside the app package and are copied into
 * the app's database directory on first use. Both getters follow the same steps: if the file is
 * missing, they copy it from the raw resource and call the onCreate hook, and then they open the
 * file with SQLiteDatabase.openDatabase. They return null when opening fails. The getters are
 * synchronized on the instance, so two threads cannot copy the same file at once. Each call opens
 * a new handle, which the caller closes.
 */
package com.ixtetor.wifi.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetor.wifi.util.FileNameUtils;
import com.ixtetor.wifi.util.FileUtils;
import com.ixtetor.wifi.util.IoUtils;
import com.ixtetor.wifi.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

abstract public class AssetDatabase {
    protected final Context context;
    protected final SQLiteDatabase.CursorFactory cursorFactory;
    protected final String databaseName;
    private static final String TAG = AssetDatabase.class.getSimpleName();
    private SQLiteDatabase database = null;
    private boolean opened = false;

    public AssetDatabase(Context context, String databaseName,
                         SQLiteDatabase.CursorFactory cursorFactory) {
        this.context = context;
        this.databaseName = databaseName;
        this.cursorFactory = cursorFactory;
    }

    /**
     * Deletes any existing file first so the copy starts clean. The raw resource is named after
     * the base name of databaseName. A copy error is logged and the partial file deleted, so the
     * next open copies again; the stream is closed either way.
     */
    private void copyDatabaseFromApk() {
        Logger.logDebug(TAG, "copyDbFromAPK:"+ databaseName);
        File dbFile = context.getDatabasePath(databaseName);
        dbFile.delete();

        File dir = dbFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String pkgName = context.getPackageName();
        String rawFileName = FileNameUtils.getBaseName(databaseName);
        Resources r = context.getResources();
        // getIdentifier returns 0 when no raw resource has that name, and openRawResource then
        // throws Resources.NotFoundException, which this method does not catch.
        int id = r.getIdentifier(rawFileName, "raw", pkgName);
        InputStream is = context.getResources().openRawResource(id);
        try {
            FileUtils.copyStreamToFile(is, dbFile);
        } catch (IOException e) {
            Logger.logError(TAG,"copy error:"+e);
            dbFile.delete();
        }
        IoUtils.closeQuietly(is);
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;

        File f = context.getDatabasePath(databaseName);
        // The copy happens only when the file is missing. An existing file is never refreshed
        // here, so a newer bundled copy is only picked up after the old file is deleted.
        if (!f.exists()) {
            copyDatabaseFromApk();
            // onCreate runs even when the copy failed and deleted the file. openDatabase on the
            // missing path then throws, and the method returns null.
            onCreate();
        }
        String path = f.getAbsolutePath();
        try {
            // opened read-write
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            Logger.logError(TAG,"Unable to open db with error:"+e);
        }
        return db;
    }

    /**
     * Follows the same steps as getReadableDatabase and opens the file with the same flags.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;

        File f = context.getDatabasePath(databaseName);
        if (!f.exists()) {
            copyDatabaseFromApk();
            onCreate();
        }
        String path = f.getAbsolutePath();
        try {
            // opened read-write
            db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            Logger.logError(TAG,"Unable to open db with error:"+e);
        }
        return db;
    }

    /**
     * Hook for subclasses. It does nothing by default and runs only after a first-time copy.
     */
    public void onCreate() {
    }
}

/*
 * Gives a process-wide handle on the bundled roamingdbd.dat database. AssetDatabase handles the
 * copying and opening; this class only adds lazy creation from IxtetorManager's context when
 * getInstance is first called.
 */
package com.ixtetor.wifi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetor.wifi.api.IxtetorManager;

public class RoamingDetailDatabase extends AssetDatabase {
    private static final String TAG = RoamingDetailDatabase.class.getSimpleName();

    public RoamingDetailDatabase(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, databaseName, cursorFactory);
    }

    private static RoamingDetailDatabase instance;

    public static RoamingDetailDatabase getInstance() {
        if (instance == null) {
            instance = new RoamingDetailDatabase(IxtetorManager.getInstance().getContext(), "roamingdbd.dat", null);
        }
        return instance;
    }
}

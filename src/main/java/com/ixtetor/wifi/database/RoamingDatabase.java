/*
 * Gives a process-wide handle on the bundled roamingdb.dat database. All copying and opening comes
 * from AssetDatabase; this class only adds lazy creation from IxtetorManager's context on the
 * first getInstance call.
 */
package com.ixtetor.wifi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetor.wifi.api.IxtetorManager;

public class RoamingDatabase extends AssetDatabase {
    private static final String TAG = RoamingDatabase.class.getSimpleName();

    public RoamingDatabase(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, databaseName, cursorFactory);
    }

    private static RoamingDatabase instance;

    public static RoamingDatabase getInstance() {
        if (instance == null) {
            instance = new RoamingDatabase(IxtetorManager.getInstance().getContext(), "roamingdb.dat", null);
        }
        return instance;
    }
}

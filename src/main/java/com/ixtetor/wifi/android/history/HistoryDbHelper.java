/*
 * Creates and migrates the SQLite table of connection history, and holds the table and column
 * names HistoryManager uses in its queries. The helper is at schema version 3: onCreate builds the
 * full table on a new install, and onUpgrade adds the columns that older versions lacked. SQL
 * errors in either step are logged and not rethrown, so opening the database continues even when a
 * statement fails.
 */
package com.ixtetor.wifi.android.history;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtetor.wifi.util.Logger;

class HistoryDbHelper extends SQLiteOpenHelper {
        

    public HistoryDbHelper(Context context) {
        // Raising this version makes Android call onUpgrade on databases created at a lower one,
        // so each new version needs a matching branch there.
        super(context, DATABASE_NAME, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            // Only ssid is required, and _id autoincrements, so newer rows get larger ids.
            final String newTableScript =
                "create table if not exists " + DATABASE_TABLE + " ("
                        + KEY_ROW_ID + " integer primary key autoincrement,"
                        + KEY_SSID + " text not null,"
                        + KEY_USER_NAME + " text,"
                        + KEY_ATTEMPT_TIME + " text,"
                        + KEY_CONNECTED_TIME + " text,"
                        + KEY_OPERATOR_NAME + " text,"
                        + KEY_LAST_UPDATE + " text,"
                        + KEY_DISCONNECTED_TIME + " text,"
                        + KEY_ERROR_CODE + " integer);";

             db.execSQL(newTableScript);
             
        }
        catch (SQLException e) {
            Logger.logErrorException(HistoryManager.TAG,  e);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        Logger.logInfo(HistoryManager.TAG, "Upgrading db " 
            + DATABASE_TABLE + "from version " + oldVersion + " to " + newVersion );

        // A version 1 database gets both last_update and operator_name added. The version 2 branch
        // below does not run for it, because oldVersion is checked for exact values.
        if (oldVersion == 1) {

            // Added keys KEY_LAST_UPDATE & KEY_OPERATOR_NAME
            try {
                final String addNewKeyScript1 =
                    "ALTER TABLE " + DATABASE_TABLE + " ADD " 
                    + KEY_LAST_UPDATE + " TEXT AFTER " + KEY_CONNECTED_TIME + ";";

                db.execSQL(addNewKeyScript1);                    

                final String addNewKeyScript2 =
                    "ALTER TABLE " + DATABASE_TABLE + " ADD " 
                    + KEY_OPERATOR_NAME + " TEXT AFTER " + KEY_CONNECTED_TIME + ";";

                db.execSQL(addNewKeyScript2);                    
            }
            catch (SQLException e) {
                Logger.logErrorException(HistoryManager.TAG, e);
            }
        }

        // A version 2 database already has last_update, so only operator_name is added.
        if (oldVersion == 2) {

            // Added key KEY_OPERATOR_NAME
            try {
                final String addNewKeyScript2 =
                    "ALTER TABLE " + DATABASE_TABLE + " ADD " 
                    + KEY_OPERATOR_NAME + " TEXT AFTER " + KEY_CONNECTED_TIME + ";";

                db.execSQL(addNewKeyScript2);                    
            }
            catch (SQLException e) {
                Logger.logErrorException(HistoryManager.TAG,  e);
            }
        }
        
    }

    static final String DATABASE_NAME = "usage_history";
    
    static final String DATABASE_TABLE = "usage_history";

    static final String KEY_ROW_ID = "_id";

    static final String KEY_SSID = "ssid";

    static final String KEY_USER_NAME = "user_name";

    static final String KEY_ATTEMPT_TIME = "attempt_time";

    static final String KEY_ERROR_CODE = "error_code";

    static final String KEY_CONNECTED_TIME = "connected_time";

    static final String KEY_DISCONNECTED_TIME = "disconnected_time";
    
    static final String KEY_LAST_UPDATE = "last_update";

    static final String KEY_OPERATOR_NAME = "operator_name";
}

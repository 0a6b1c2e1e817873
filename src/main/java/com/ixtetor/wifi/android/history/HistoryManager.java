/*
 * Stores and reads connection history records through HistoryDbHelper as a process-wide singleton.
 * addRecord inserts a new row and then trims the table to the configured maximum. updateRecord
 * fills in fields of the latest row as a connection progresses, and getRecords returns all rows
 * newest first for display. Each call opens its own database through a new helper and closes it
 * before returning, handing callers plain RecordInfo objects.
 */
package com.ixtetor.wifi.android.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.model.RecordInfo;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {

    static final String TAG = HistoryManager.class.getSimpleName();

    private static HistoryManager instance = null;
    /**
     * Upper bound on stored rows, read once from MaxHistoryRecords, or 30 when that is unset. A
     * non-numeric value makes parseInt throw NumberFormatException out of the constructor and
     * getInstance.
     */
    private int maxRecords = 0;
    
    private HistoryManager()
    {
        String maxRecordsStr = ConfigDatabase.getInstance().getValue("MaxHistoryRecords");

        if (!TextUtils.isEmpty(maxRecordsStr)) {
            maxRecords = Integer.parseInt(maxRecordsStr);
        }
        else {
            maxRecords = 30;
        }
    }

    /**
     * Returns the _id of the row the query yields last, or -1 when the table is empty or the
     * cursor is null. updateRecord uses it to pick the row to change.
     */
    private int getLastId(SQLiteDatabase sqlite) 
    {
        Cursor c = sqlite.query(HistoryDbHelper.DATABASE_TABLE, new String[] {
                HistoryDbHelper.KEY_ROW_ID
            }, null, null, null, null, null);

        int id = -1;

        if (c != null) {
            if (c.moveToLast()) {        
                id = c.getInt(0);
            }
            c.close();
        }
        
        return id;
    }

    /**
     * Returns the _id of the first row the query yields, or -1 when there is none. addRecord
     * deletes rows by this id while trimming.
     */
    private int getFirstId(SQLiteDatabase sqlite) 
    {
        Cursor c = sqlite.query(HistoryDbHelper.DATABASE_TABLE, new String[] {
                HistoryDbHelper.KEY_ROW_ID
            }, null, null, null, null, null);

        int id = -1;

        if (c != null) {
            if (c.moveToNext()) {        
                id = c.getInt(0);
            }
            c.close();
        }
        
        return id;
    }

    /**
     * Creates the instance on first use and checks again inside the class lock, so two threads
     * racing here build only one instance.
     */
    public static HistoryManager getInstance() 
    {
        if (instance == null)
        {
            synchronized (HistoryManager.class)
            {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true for a null record without writing anything, and false when the database cannot
     * be opened or the insert fails. Only ssid, user name, attempt time and error code are written
     * here; the connection times and operator name come later through updateRecord.
     */
    public boolean addRecord(RecordInfo record) 
    {
        boolean result = true;
        
        if (record != null) {
            
            HistoryDbHelper dbHelp = new HistoryDbHelper(WifiApplication.getAppContext());
            SQLiteDatabase sqlite = dbHelp.getWritableDatabase();
            
            if (sqlite == null) {
                result = false;
            }
            else {
                ContentValues initialValues = new ContentValues();
    
                // This mapping must match getRecords: getSsid goes to KEY_SSID,
                // getAttemptTime to KEY_ATTEMPT_TIME and getErrorCode to KEY_ERROR_CODE.
                initialValues.put(HistoryDbHelper.KEY_SSID, record.getSsid());
                initialValues.put(HistoryDbHelper.KEY_USER_NAME, record.getUserName());
                initialValues.put(HistoryDbHelper.KEY_ATTEMPT_TIME, record.getAttemptTime());
                initialValues.put(HistoryDbHelper.KEY_ERROR_CODE, record.getErrorCode());
    
                if (sqlite.insert(HistoryDbHelper.DATABASE_TABLE, null, initialValues) == -1) {
                    result = false;
                }
    
                // The row count is taken after the insert, so trimming runs even when the insert
                // failed.
                Cursor c = sqlite.rawQuery(
                	"SELECT COUNT(*) FROM " + HistoryDbHelper.DATABASE_TABLE, 
                	new String[]{});
                
                int rows;
                
                if (c != null) {
	                c.moveToNext();
	                rows = c.getInt(0);
	                c.close();
	                // With maxRecords 30 and 32 rows after the insert, the loop deletes two rows,
	                // one per pass. It counts rows down locally instead of querying again, and
	                // stops early if no id is found.
	                try {
		                // Delete the oldest records until the limit is kept
		                while ((rows - maxRecords) > 0) {
		                	int id = getFirstId(sqlite);
		                	if (id == -1)
		                		break;
		                	sqlite.execSQL("DELETE FROM " + HistoryDbHelper.DATABASE_TABLE + " WHERE " + HistoryDbHelper.KEY_ROW_ID + "=" + Integer.toString(id) );
		                	rows--;
		                }
	                }
	                catch (SQLException e) {
	                    // A failed delete ends trimming for this call and is logged only at debug
	                    // level. The insert result is not changed.
	                    Logger.logDebug(TAG, "Delete history record failed");
                	}
                }
                sqlite.close();                    
            }
        }
        
        return result;
    }

    /**
     * Never returns null: an empty list comes back when the database cannot be opened or holds no
     * rows. Rows are read in descending _id order, so index 0 is the newest record.
     */
    public List getRecords() 
    {
        List list = new ArrayList();

        HistoryDbHelper dbHelp = new HistoryDbHelper(WifiApplication.getAppContext());
        SQLiteDatabase sqlite = dbHelp.getWritableDatabase();

        if (sqlite != null) {
            Cursor cursor = sqlite.query(HistoryDbHelper.DATABASE_TABLE, new String[] {
                    HistoryDbHelper.KEY_SSID,
                    HistoryDbHelper.KEY_ATTEMPT_TIME,
                    HistoryDbHelper.KEY_ERROR_CODE,
                    HistoryDbHelper.KEY_CONNECTED_TIME,
                    HistoryDbHelper.KEY_OPERATOR_NAME,
                    HistoryDbHelper.KEY_LAST_UPDATE,
                    HistoryDbHelper.KEY_DISCONNECTED_TIME
            }, null, null, null, null, HistoryDbHelper.KEY_ROW_ID + " DESC");
    
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RecordInfo record = new RecordInfo();
                    record.setSsid(cursor.getString(0));
                    record.setAttemptTime(cursor.getString(1));
                    // Column indexes follow the projection order above, so reordering the
                    // projection means changing these getters too.
                    record.setErrorCode(cursor.getInt(2));
                    record.setConnectedTime(cursor.getLong(3));
                    record.setOperatorName(cursor.getString(4));
                    record.setLastUpdate(cursor.getLong(5));
                    record.setDisconnectedTime(cursor.getLong(6));
                    list.add(record);
                }
                cursor.close();
            }
           
            sqlite.close();

            // Drop the newest record if its error code is -1
            if ((list != null) && (list.size() > 0) 
                && (((RecordInfo)list.get(0)).getErrorCode() == -1)) {
                
            	list.remove(0);
            }
            
        }
        
        return list;
    }

    /**
     * record must not be null. Fields left null, 0 or empty are not written, so callers pass only
     * what changed. An error code of 9999998 leaves KEY_ERROR_CODE as it is.
     */
    public boolean updateRecord(RecordInfo record) 
    {
        boolean result = false;
        HistoryDbHelper dbHelp = new HistoryDbHelper(WifiApplication.getAppContext());
        SQLiteDatabase sqlite = dbHelp.getWritableDatabase();

        if (sqlite != null) {
            ContentValues initialValues = new ContentValues();

            if (record.getSsid() != null) {
                initialValues.put(HistoryDbHelper.KEY_SSID, record.getSsid());
            }

            if (record.getUserName() != null) {
                initialValues.put(HistoryDbHelper.KEY_USER_NAME, record.getUserName());
            }

            if (record.getAttemptTime() != null) {
                initialValues.put(HistoryDbHelper.KEY_ATTEMPT_TIME, record.getAttemptTime());
            }

            // Because 0 is skipped, an update cannot reset a stored time back to 0.
            if (record.getConnectedTime() != 0) {
                initialValues.put(HistoryDbHelper.KEY_CONNECTED_TIME, 
                    record.getConnectedTime());
            }

            if (record.getLastUpdate() != 0) {
                initialValues.put(HistoryDbHelper.KEY_LAST_UPDATE, 
                    record.getLastUpdate());
            }

            if (record.getDisconnectedTime()  != 0) {
                initialValues.put(HistoryDbHelper.KEY_DISCONNECTED_TIME, 
                    record.getDisconnectedTime());
            }

            if (record.getErrorCode() != 9999998) {
                initialValues.put(HistoryDbHelper.KEY_ERROR_CODE, record.getErrorCode());
            }

            // The operator name is skipped when it is empty as well as when it is null, unlike the
            // string fields above.
            if (!TextUtils.isEmpty(record.getOperatorName())) {
                initialValues.put(HistoryDbHelper.KEY_OPERATOR_NAME, record.getOperatorName());
            }

            // Only the most recent record is updated
            int lastId = getLastId(sqlite);
            
            // Returns true only when a latest row exists and the update changed at least one row.
            // An empty table gives false without running an update.
            if ((lastId == -1) 
                || (sqlite.update(HistoryDbHelper.DATABASE_TABLE, initialValues, 
                    HistoryDbHelper.KEY_ROW_ID + " = " + lastId, null) <= 0)) {
                
                result = false;
            }
            else {
                result = true;
            }

            sqlite.close();
        }

        return result;
    }
    
}

/*
 * Keeps two tables in the database from RoamingDetailDatabase. HotspotDBLocalList holds one row
 * per country and city, with file size, version, checksum, state and local path. ScopeOfDatabase
 * maps a latitude and longitude box to a database file name, so getDatabaseNamesInArea can find
 * which files cover a point. Each method that needs the database fetches it, runs one statement,
 * and closes any cursor and the database in its finally block. Exceptions are logged, not thrown,
 * so callers only see a default result. insertScope and insertHotspot call hasScope and
 * hotspotExists first, so a row already present is not inserted again.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixtetor.wifi.android.map.data.DownloadedMap;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.database.RoamingDetailDatabase;
import com.ixtetor.wifi.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MapDataDao {

    /**
     * Log tag passed to every Logger call in this class, taken from the simple class name.
     */
    private static String TAG = MapDataDao.class.getSimpleName();

    /**
     * Lazily created shared object, set only through getInstance.
     */
    static MapDataDao instance = null;
    /** 
     *   ID
     */
    public static String ID = "ID";

    /** 
     *   国家代码 
     */
    public static String COUNTRY_CODE = "CountryCode";

    /** 
     *   城市
     */
    public static String CITY = "City";

    /** 
     *   大小
     */
    public static String FILE_SIZE = "FileSize";

    /** 
     *   热点数量
     */
    public static String HOTSPOT_NUMBER = "HotspotNumber";

    /**
     *   版本 
     */
    public static String VERSION = "Version";

    /**
     *   下载时间 
     */
    public static String DOWNLOAD_TIME = "DownloadTime";

    /** 
     *   校验和
     */
    public static String CHECKSUM = "Checksum";

    /** 
     *   状态 
     */
    public static String STATE = "State";

    /** 
     *   本地路径 
     */
    public static String LOCAL_PATH = "LocalPath";

    /** 
     *   最大纬度
     */
    public static String MAX_LATITUDE = "MaxLatitude";

    /** 
     *   最大经度
     */
    public static String MAX_LONGITUDE = "MaxLongitude";

    /** 
     *   最小纬度 
     */
    public static String MIN_LATITUDE = "MinLatitude";

    /** 
     *   最小经度 
     */
    public static String MIN_LONGITUDE = "MinLongitude";

    /** 
     *   数据库文件名
     */
    public static String DATABASE_FILE_NAME = "DatabaseFileName";

    /** 
     *   '其它' 
     */
    public static String OTHERS = "Others";

    /** 
     *   '所有' 
     */
    public static String ALL = "All";

    /**
     * Tests for null before taking the class lock and again while holding it, so a thread that
     * waited on the lock does not build a second object when another thread has set one meanwhile.
     * The inner synchronized block takes the same lock the thread already holds.
     */
    public static MapDataDao getInstance(){
        if(instance == null){
            synchronized (MapDataDao.class) {
                if(instance == null){
                    synchronized (MapDataDao.class) {
                        instance = new MapDataDao();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * @Description: 根据位置信息在ScopeOfDatabase表中获取与之相关的数据库名称
     * @results: List
     */
    public List getDatabaseNamesInArea(double latitude, double longitude) {
        // Returns the DatabaseFileName of every ScopeOfDatabase row whose box strictly contains
        // the point, so a point exactly on a stored edge does not match. Example: a row stored by
        // insertScope from map bounds 39.0 to 40.0 latitude holds 38.5 to 40.5, so latitude 38.7
        // matches and 38.5 does not. A missing database, a null cursor or any exception gives an
        // empty list, never null.
        List<String> result = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // The handle is closed in the finally block, so each call fetches the database again.
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                return result;
            }

            // The coordinates are placed into the SQL text as Java double strings, with the
            // literal on the left and the column on the right. Latitude 31.2 yields "31.2 >
            // MinLatitude", which is why no selection arguments are passed below.
            StringBuffer sql = new StringBuffer();
            sql.append("select " + DATABASE_FILE_NAME);
            sql.append(" from ScopeOfDatabase");
            sql.append(" where ");
            sql.append(latitude + " > " + MIN_LATITUDE);
            sql.append(" and " + latitude + " < " + MAX_LATITUDE);
            sql.append(" and " + longitude + " > " + MIN_LONGITUDE);
            sql.append(" and " + longitude + " < " + MAX_LONGITUDE);

            // The query has no placeholders, so the argument array is empty.
            cursor = db.rawQuery(sql.toString(), new String[] {});

            if (cursor != null) {
                // result is replaced only after every row has been read, so a failure while
                // reading leaves the empty list from the start of the method.
                result = readFirstColumnValues(cursor);
            } else {
                // A null cursor is only logged together with the SQL text, and the empty list is
                // returned.
                Logger.logDebug(TAG, sql.toString() + "------null");
            }
        } catch(NullPointerException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            // The cursor is closed before the database it came from. A failure while closing is
            // logged and does not change the returned list.
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Adds column 0 of each remaining row as a string, moving forward from the cursor's current
     * position. A fresh cursor therefore yields every row. The cursor is left open for the caller
     * to close. getCountryCodes uses this method.
     */
    public List readFirstColumn(Cursor cursor) {
        List<String> list = new ArrayList<String>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }

        return list;
    }

    /**
     * Returns null when countryCode is null or empty (TextUtils.isEmpty) or when there is no
     * database. Otherwise it returns the distinct City values for that country, sorted by City. An
     * exception returns the list filled up to that point.
     */
    public List getCityNames(String countryCode) {
        List<String> result = null;
        if (!TextUtils.isEmpty(countryCode)) {
            result = new ArrayList<String>();

            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = RoamingDetailDatabase.getInstance().getReadableDatabase();
                if (db == null) {
                    return null;

                } else {
                    // The country code goes in as a bound argument. distinct collapses repeated
                    // city names, and the trailing order by sorts them ascending.
                    cursor = db.rawQuery("select distinct(" + CITY + ") from HotspotDBLocalList where " + COUNTRY_CODE + " = ?"
                            + " order by " + CITY + " ", new String[] { countryCode });

                    if (cursor != null) {
                        // Rows are added straight into result, so if a row fails, the cities read
                        // before it are still returned after the finally block.
                        while (cursor.moveToNext()) {
                            result.add(cursor.getString(0));
                        }
                    }
                }
            } catch(SQLException e){
                Logger.logErrorException(TAG, e);

            } catch (Exception e) {
                Logger.logErrorException(TAG, e);

            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (db != null) {
                        db.close();
                    }

                } catch (SQLException e) {
                    Logger.logErrorException(TAG, e);

                } catch(Exception e){
                    Logger.logErrorException(TAG, e);
                }
            }
        }

        return result;
    }

    /**
     * Updates rows whose CountryCode is the record's country code. FileSize takes the file size and
     * Version takes the version. A null city drops the city filter, so every row for that country is
     * updated. The city is compared case-insensitively through upper().
     */
    public void updateHotspot(HotspotRecord hotspot) {
        if (hotspot != null) {
            SQLiteDatabase db = null;

            try {
                db = RoamingDetailDatabase.getInstance().getReadableDatabase();
                if (db == null) {
                    return;

                } else {
                    StringBuffer sql = new StringBuffer();
                    // execSQL takes Object bind arguments that are matched to the ? marks in
                    // order, so each sql.append that adds a ? must be followed by the matching
                    // args.add.
                    List<Object> args = new ArrayList<Object>();

                    sql.append("update HotspotDBLocalList");
                    sql.append(" set ");
                    // getHotspot and getAllHotspots read this FileSize column back into
                    // setLocalFileSize, and Version into setLocalVersion.
                    sql.append(FILE_SIZE + " = ?");
                    args.add(hotspot.getFileSize());
                    sql.append(", " + VERSION + " = ?");
                    args.add(hotspot.getVersion());
                    sql.append(" where ");
                    sql.append(COUNTRY_CODE + " = ?");
                    // String.valueOf turns a null country code into the text "null", which matches
                    // only rows that hold that literal text.
                    args.add(String.valueOf(hotspot.getCountryCode()));

                    if (hotspot.getCity() != null) {
                        sql.append(" and upper(" + CITY + ") = upper(?)");
                        args.add(hotspot.getCity());
                    }

                    // execSQL does not return how many rows changed, so an update that matches no
                    // row looks the same to the caller as one that does.
                    db.execSQL(sql.toString(), args.toArray());
                }

            } catch(NullPointerException e){
                Logger.logErrorException(TAG, e);

            } catch (Exception e) {
                Logger.logErrorException(TAG, e);

            } finally {
                try {
                    // Closing happens here even after an early return or a logged exception.
                    if (db != null) {
                        db.close();
                    }

                } catch (SQLException e) {
                    Logger.logErrorException(TAG, e);

                } catch(Exception e){
                    Logger.logErrorException(TAG, e);

                }
            }
        }
    }

    /**
     * True when any ScopeOfDatabase row has the map's file name as DatabaseFileName. A null file
     * name is bound as the text "null". A null map throws inside the try, which is logged, and
     * false is returned.
     */
    public boolean hasScope(DownloadedMap map) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                // Without a database the scope counts as present, so nothing gets inserted.
                return true;

            } else {
                StringBuffer sql = new StringBuffer();
                sql.append("select * from ScopeOfDatabase");
                sql.append(" where ");
                sql.append(DATABASE_FILE_NAME + " = ?");

                // The single ? is bound to the file name. String.valueOf keeps a null name from
                // reaching rawQuery as a null argument.
                cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(map.getFileName()) });

                if (cursor != null) {
                    // On a fresh cursor, moveToNext moves to the first row, so one row is enough
                    // to answer true.
                    if (cursor.moveToNext()) {
                        result = true;
                    }
                }
            }

        } catch(NullPointerException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Deletes HotspotDBLocalList rows where ssid equals CountryCode and, when type is not null,
     * type equals City ignoring case. A null type removes every row of that country. The result is
     * true whenever execSQL returns without an exception, even if no row matched. It is false with
     * no database or after a logged exception.
     */
    public boolean deleteHotspot(String ssid, String type) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                return result;

            } else {
                StringBuffer sql = new StringBuffer();
                List<String> args = new ArrayList<String>();

                sql.append("delete from HotspotDBLocalList");
                sql.append(" where ");
                sql.append(COUNTRY_CODE + " = ?");
                // A null ssid becomes the text "null", which matches only rows holding that
                // literal text.
                args.add(String.valueOf(ssid));

                if (type != null) {
                    sql.append(" and upper(" + CITY + ") = upper(?)");
                    args.add(type);
                }

                db.execSQL(sql.toString(), args.toArray());

                // Set only after execSQL returns, so a thrown exception leaves false.
                result = true;
            }

        } catch(NullPointerException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Looks up rows whose CountryCode equals ssid and whose City equals type exactly, including
     * case, unlike the upper() matching in the update, delete and exists methods. With no database
     * it returns null. With no matching row, or after an exception, it returns the empty
     * HotspotRecord created at the start, not null.
     */
    public HotspotRecord getHotspot(String ssid, String type) {
        HotspotRecord result = new HotspotRecord();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                return null;

            } else {
                // The arguments are table, projection, selection, selection arguments, group by,
                // having, and order by. The projection must keep every column that the loop below
                // looks up by name.
                cursor = db.query("HotspotDBLocalList", new String[] { ID, COUNTRY_CODE, CITY, FILE_SIZE, HOTSPOT_NUMBER, VERSION, DOWNLOAD_TIME, CHECKSUM,
                        STATE, LOCAL_PATH }, COUNTRY_CODE + " = ? and " + CITY + " = ?",
                        new String[] { String.valueOf(ssid), String.valueOf(type) }, null, null, CITY + " desc");

                if (cursor != null) {
                    // Every matching row writes into the same object, so when several rows match,
                    // the last row read is the one returned.
                    while (cursor.moveToNext()) {
                        // Column-to-field mapping on read: ID to id, CountryCode to countryCode, City
                        // to city, FileSize to localFileSize, Version to localVersion, DownloadTime to
                        // downloadTime, HotspotNumber to hotspotNumber, LocalPath to localPath, Checksum to
                        // checksum, State to state. getColumnIndex needs each of these columns in the
                        // projection above.
                        result.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                        result.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
                        result.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                        result.setLocalFileSize(cursor.getString(cursor.getColumnIndex(FILE_SIZE)));
                        result.setLocalVersion(cursor.getString(cursor.getColumnIndex(VERSION)));
                        result.setDownloadTime(cursor.getString(cursor.getColumnIndex(DOWNLOAD_TIME)));
                        result.setHotspotNumber(cursor.getString(cursor.getColumnIndex(HOTSPOT_NUMBER)));
                        result.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));
                        result.setChecksum(cursor.getString(cursor.getColumnIndex(CHECKSUM)));
                        result.setState(cursor.getString(cursor.getColumnIndex(STATE)));
                    }
                }
            }
        } catch(NullPointerException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Returns each distinct CountryCode in HotspotDBLocalList, with no order clause. There is no
     * placeholder, hence the empty argument array. It returns null with no database. After an
     * exception it returns the empty list, because result is replaced only once readFirstColumn
     * finishes.
     */
    public List getCountryCodes() {
        List<String> result = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                return null;

            } else {
                cursor = db.rawQuery("select distinct(" + COUNTRY_CODE + ") from HotspotDBLocalList", new String[] {});

                if (cursor != null) {
                    result = readFirstColumn(cursor);
                }
            }
        } catch(SQLException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Works the same way as readFirstColumn: it reads column 0 as a string from the cursor's
     * current position onward and leaves the cursor open. getDatabaseNamesInArea uses this method.
     */
    public List readFirstColumnValues(Cursor cursor) {
        List<String> list = new ArrayList<String>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }

        return list;
    }

    /**
     * Returns false for a null map, a missing database, a file name that hasScope already finds,
     * or a failed insert. It also returns false when a bound string is null or not a number,
     * because Double.parseDouble then throws inside the try.
     */
    public boolean insertScope(DownloadedMap map) {
        boolean result = false;
        SQLiteDatabase db = null;

        if (map != null) {
            try {
                db = RoamingDetailDatabase.getInstance().getReadableDatabase();
                if (db == null) {
                    return result;

                } else {
                    if (!hasScope(map)) {
                        // The stored bounds are widened by half a degree on every side.
                        String maxLatitude = String.valueOf(Double.parseDouble(map.getMaxLatitude()) + 0.5);
                        // Worked example: bounds "39.0" to "40.0" latitude are stored as "38.5"
                        // and "40.5", since String.valueOf(40.0 + 0.5) gives "40.5".
                        String maxLongitude = String.valueOf(Double.parseDouble(map.getMaxLongitude()) + 0.5);
                        String minLatitude = String.valueOf(Double.parseDouble(map.getMinLatitude()) - 0.5);
                        String minLongitude = String.valueOf(Double.parseDouble(map.getMinLongitude()) - 0.5);

                        // The widened bounds go to standard output as well as into the row.
                        System.out.println("maxLatitude:" + maxLatitude);
                        System.out.println("maxLongitude:" + maxLongitude);
                        System.out.println("minLatitude:" + minLatitude);
                        System.out.println("minLongitude:" + minLongitude);

                        // The bounds are stored as the strings built above, with the file name
                        // beside them as the key that hasScope, deleteScope and updateScope match
                        // on.
                        ContentValues values = new ContentValues();
                        values.put(MAX_LATITUDE, maxLatitude);
                        values.put(MAX_LONGITUDE, maxLongitude);
                        values.put(MIN_LATITUDE, minLatitude);
                        values.put(MIN_LONGITUDE, minLongitude);
                        values.put(DATABASE_FILE_NAME, map.getFileName());

                        // SQLiteDatabase.insert returns -1 when the row could not be inserted, so
                        // only a real row id sets result to true.
                        long index = db.insert("ScopeOfDatabase", null, values);
                        if (index != -1) {
                            result = true;
                        }
                    }

                }
            } catch(NullPointerException e){
                Logger.logErrorException(TAG, e);

            } catch (Exception e) {
                Logger.logErrorException(TAG, e);

            } finally {
                try {
                    if (db != null) {
                        db.close();
                    }

                } catch (SQLException e) {
                    Logger.logErrorException(TAG, e);

                } catch(Exception e){
                    Logger.logErrorException(TAG, e);

                }
            }
        }

        return result;
    }


    /**
     * True when a row's CountryCode is the record's country code and, if a city is given, the same
     * city ignoring case. With a null city, any city of that country counts. A null record throws
     * inside the try and gives false.
     */
    public boolean hotspotExists(HotspotRecord hotspot) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                // Without a database the record counts as present, so nothing gets inserted.
                return true;

            } else {
                StringBuffer sql = new StringBuffer();
                List<String> args = new ArrayList<String>();

                sql.append("select * from HotspotDBLocalList");
                sql.append(" where ");
                sql.append(COUNTRY_CODE + " = ?");
                args.add(String.valueOf(hotspot.getCountryCode()));

                if (hotspot.getCity() != null) {
                    sql.append(" and upper(" + CITY + ") = upper(?)");
                    args.add(hotspot.getCity());
                }

                // rawQuery takes String selection arguments, so the list is copied into a String
                // array in the same order as the ? marks.
                cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));

                if (cursor != null) {
                    // One matching row is enough to report that the record exists.
                    if (cursor.moveToNext()) {
                        result = true;
                    }
                }
            }
        } catch(NullPointerException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Deletes ScopeOfDatabase rows whose DatabaseFileName equals the given name, with null bound
     * as the text "null". Returns true once execSQL returns, whether or not a row matched. Returns
     * false with no database or after a logged exception.
     */
    public boolean deleteScope(String databaseFileName) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                return result;

            } else {
                StringBuffer sql = new StringBuffer();

                sql.append("delete from ScopeOfDatabase");
                sql.append(" where ");
                sql.append(DATABASE_FILE_NAME + " = ?");

                db.execSQL(sql.toString(), new Object[] { String.valueOf(databaseFileName) });

                result = true;
            }
        } catch(NullPointerException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Builds one HotspotRecord per row, mapping columns to fields the same way getHotspot does.
     * Rows are sorted by CountryCode, then by City. Returns null with no database. After an
     * exception it returns the records built before the failure.
     */
    public List getAllHotspots() {
        List<HotspotRecord> result = new ArrayList<HotspotRecord>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = RoamingDetailDatabase.getInstance().getReadableDatabase();
            if (db == null) {
                return null;

            } else {
                // The projection must keep every column that the loop reads through
                // getColumnIndex.
                cursor = db.query("HotspotDBLocalList", new String[] { ID, COUNTRY_CODE, CITY, FILE_SIZE, HOTSPOT_NUMBER, VERSION, DOWNLOAD_TIME, CHECKSUM,
                        STATE, LOCAL_PATH }, null, null, null, null, COUNTRY_CODE + "," + CITY);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        HotspotRecord hotspot = new HotspotRecord();
                        hotspot.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                        hotspot.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
                        hotspot.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                        hotspot.setLocalFileSize(cursor.getString(cursor.getColumnIndex(FILE_SIZE)));
                        hotspot.setLocalVersion(cursor.getString(cursor.getColumnIndex(VERSION)));
                        hotspot.setDownloadTime(cursor.getString(cursor.getColumnIndex(DOWNLOAD_TIME)));
                        hotspot.setHotspotNumber(cursor.getString(cursor.getColumnIndex(HOTSPOT_NUMBER)));
                        hotspot.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));
                        hotspot.setChecksum(cursor.getString(cursor.getColumnIndex(CHECKSUM)));
                        hotspot.setState(cursor.getString(cursor.getColumnIndex(STATE)));

                        result.add(hotspot);
                    }
                }
            }
        } catch(SQLException e){
            Logger.logErrorException(TAG, e);

        } catch (Exception e) {
            Logger.logErrorException(TAG, e);

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

            } catch (SQLException e) {
                Logger.logErrorException(TAG, e);

            } catch(Exception e){
                Logger.logErrorException(TAG, e);

            }
        }

        return result;
    }

    /**
     * Rewrites the four bounds of the row whose DatabaseFileName matches the map's file name. The
     * values are stored as given, without the half-degree margin that insertScope adds, so
     * afterwards getDatabaseNamesInArea matches only points strictly inside the map's own bounds.
     * A null map does nothing, and a missing database returns without writing.
     */
    public void updateScope(DownloadedMap map) {
        if (map != null) {
            SQLiteDatabase db = null;

            try {
                db = RoamingDetailDatabase.getInstance().getReadableDatabase();
                if (db == null) {
                    return;

                } else {
                    StringBuffer sql = new StringBuffer();
                    sql.append("update ScopeOfDatabase");
                    sql.append(" set ");
                    sql.append(MAX_LATITUDE + " = ?");
                    sql.append(", " + MAX_LONGITUDE + " = ?");
                    sql.append(", " + MIN_LATITUDE + " = ?");
                    sql.append(", " + MIN_LONGITUDE + " = ?");
                    sql.append(" where ");
                    sql.append(DATABASE_FILE_NAME + " = ?");

                    // The bind order must follow the placeholders: max latitude, max longitude,
                    // min latitude, min longitude, then the file name. String.valueOf turns any
                    // null into the text "null".
                    db.execSQL(sql.toString(), new Object[] { String.valueOf(map.getMaxLatitude()),
                            String.valueOf(map.getMaxLongitude()), String.valueOf(map.getMinLatitude()),
                            String.valueOf(map.getMinLongitude()), String.valueOf(map.getFileName()) });
                }
            } catch(NullPointerException e){
                Logger.logErrorException(TAG, e);

            } catch (Exception e) {
                Logger.logErrorException(TAG, e);

            } finally {
                try {
                    if (db != null) {
                        db.close();
                    }

                } catch (SQLException e) {
                    Logger.logErrorException(TAG, e);

                } catch(Exception e){
                    Logger.logErrorException(TAG, e);

                }
            }
        }
    }

    /**
     * Inserts only when hotspotExists finds no row for the same country and city, where the city
     * is compared ignoring case. ID is taken from the record's id, not generated by the table.
     * It returns false for a null record, an existing row or a failed insert.
     */
    public boolean insertHotspot(HotspotRecord hotspot) {
        boolean result = false;
        SQLiteDatabase db = null;

        if (hotspot != null) {
            try {
                db = RoamingDetailDatabase.getInstance().getReadableDatabase();
                if (db == null) {
                    return result;

                } else {
                    if (!hotspotExists(hotspot)) {
                        ContentValues values = new ContentValues();
                        // Column-to-field mapping on write: fileSize to FileSize, hotspotNumber
                        // to HotspotNumber, version to Version, updateTime to DownloadTime, checksum
                        // to Checksum, state to State, localPath to LocalPath.
                        values.put(ID, hotspot.getId());
                        values.put(COUNTRY_CODE, hotspot.getCountryCode());
                        values.put(CITY, hotspot.getCity());
                        values.put(FILE_SIZE, hotspot.getFileSize());
                        values.put(HOTSPOT_NUMBER, hotspot.getHotspotNumber());
                        values.put(VERSION, hotspot.getVersion());
                        values.put(DOWNLOAD_TIME, hotspot.getUpdateTime());
                        values.put(CHECKSUM, hotspot.getChecksum());
                        values.put(STATE, hotspot.getState());
                        values.put(LOCAL_PATH, hotspot.getLocalPath());

                        // SQLiteDatabase.insert returns -1 on failure, and only any other value
                        // sets result to true.
                        long index = db.insert("HotspotDBLocalList", null, values);
                        if (index != -1) {
                            result = true;
                        }
                    }

                }
            } catch(NullPointerException e){
                Logger.logErrorException(TAG, e);

            } catch (Exception e) {
                Logger.logErrorException(TAG, e);

            } finally {
                try {
                    if (db != null) {
                        db.close();
                    }

                } catch (SQLException e) {
                    Logger.logErrorException(TAG, e);

                } catch(Exception e){
                    Logger.logErrorException(TAG, e);
                }
            }
        }

        return result;
    }

}

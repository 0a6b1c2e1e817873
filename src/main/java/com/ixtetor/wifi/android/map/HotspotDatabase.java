/*
 * Reads hotspot rows from the SQLite map database of one network, whose file path comes from the
 * network config picked by the id and key given at construction. Each public method opens its own
 * connection through openDatabase, runs one query on the hotspots table, copies the rows into
 * MapPlace objects or numbers, and closes the cursor and connection before returning. findNearby
 * selects a box around a point, searchHotspots and countHotspots share the same filters so that a
 * count can size the pages, and getBounds returns the extent of all rows. Failure is reported by
 * return value (null or -1) rather than by exception.
 */
package com.ixtetor.wifi.android.map;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixtetor.wifi.android.common.AppManager;
import com.ixtetor.wifi.android.map.data.CategoryItem;
import com.ixtetor.wifi.android.map.data.DownloadedMap;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.map.data.PlaceCategory;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.util.Utils;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads hotspots from the map database of a network.
 */
public class HotspotDatabase {
    private static final String TAG = HotspotDatabase.class.getSimpleName();
    /**
     * Column names of the hotspots table, used both to build query text and to look up cursor
     * columns, so a rename here changes both sides; they are public static and not final.
     */
    public static String idColumn = "ID";
    public static String latitudeColumn = "Latitude";
    public static String longitudeColumn = "Longitude";
    public static String opIdColumn = "OpID";
    public static String hotspotNameColumn = "HotspotName";
    public static String hotspotSsidColumn = "HotspotSSID";
    public static String hotspotTypeColumn = "HotspotType";
    public static String addressColumn = "Address";
    public static String zipColumn = "Zip";
    public static String cityColumn = "City";
    public static String countryColumn = "Country";
    public static String locationIdColumn = "LocationID";
    /**
     * Both are passed to the configuration to find the map database path; no other state is kept
     * between calls.
     */
    private String networkId = null;
    private String networkKey = null;

    public HotspotDatabase(String networkId, String networkKey) {
        this.networkId = networkId;
        this.networkKey = networkKey;
    }

    /**
     * 
     * @return null means open hotspot database failed
     */
    protected SQLiteDatabase openDatabase() {
        SQLiteDatabase dbRet = null;
        try {
            String mapDbPath = AppManager.getInstance().getConfiguration().getNetworkConfig(networkId, networkKey)
                    .getMapDatabasePath();
            // NO_LOCALIZED_COLLATORS is added to the default read-write mode without
            // CREATE_IF_NECESSARY, so a missing file raises SQLiteException, which leaves dbRet
            // null.
            dbRet = SQLiteDatabase.openDatabase(mapDbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            // a database that cannot be opened is reported as null
        }
        return dbRet;
    }

    /**
     * @param center
     *            maybe null
     * @return null if center is null or the query failed
     */
    public List<MapPlace> findNearby(GeoPoint center) {
        // Stays null when center is null, the database cannot be opened or no cursor is returned;
        // a query with no matches gives an empty list instead.
        List<MapPlace> recordsRet = null;

        if (center != null) {
            // GeoPoint holds microdegrees, so 48137000 becomes 48.137 degrees.
            double x = center.getLatitudeE6() / 1e6;
            double y = center.getLongitudeE6() / 1e6;
            // Half-width of the box in degrees on each axis (0.05f widened to double); for
            // latitude 48.137 the box spans about 48.087 to 48.187, and north holds the lower
            // bound and south the upper one.
            double v = 0.05f;
            double north = x - v;
            double south = x + v;
            double west = y - v;
            double east = y + v;
            SQLiteDatabase dbConn = openDatabase();
            if (dbConn != null) {
                // Strict comparisons, so a hotspot exactly on the box edge is left out.
                StringBuffer where = new StringBuffer();
                where.append(latitudeColumn + " > " + north + " and " + latitudeColumn + " < " + south + " and "
                        + longitudeColumn + " > " + west + " and " + longitudeColumn + " < " + east);
                StringBuffer orderBy = new StringBuffer();
                orderBy.append(" order by " + hotspotNameColumn + ", " + addressColumn);
                ConfigDatabase configDatabase = ConfigDatabase.getInstance();
                String maxHotspotNumberStr = configDatabase.getValue("MaxSurroundingHotspotNumber");
                // The stored setting is parsed on every call; a missing or non-numeric value makes
                // Integer.valueOf throw NumberFormatException, which this method does not catch.
                int maxHotspotNumberInt = Integer.valueOf(maxHotspotNumberStr);
                // The bounds are doubles concatenated into the SQL text, so no selection arguments
                // are needed; rows are sorted by name then address and cut to the configured
                // maximum.
                Cursor cursor = dbConn.rawQuery("select * from hotspots where " + where.toString() + orderBy.toString()
                        + " limit " + maxHotspotNumberInt, null);
                if (cursor != null) {
                    recordsRet = new ArrayList<MapPlace>();
                    while (cursor.moveToNext()) {
                        int idInt = cursor.getInt(cursor.getColumnIndex(idColumn));
                        double hotspotLatitudeDouble = cursor.getDouble(cursor.getColumnIndex(latitudeColumn));
                        double hotspotLongitudeDouble = cursor.getDouble(cursor.getColumnIndex(longitudeColumn));
                        int opIdInt = cursor.getInt(cursor.getColumnIndex(opIdColumn));
                        String hotspotNameStr = cursor.getString(cursor.getColumnIndex(hotspotNameColumn));
                        String hotspotSsidStr = cursor.getString(cursor.getColumnIndex(hotspotSsidColumn));
                        int hotspotTypeInt = cursor.getInt(cursor.getColumnIndex(hotspotTypeColumn));
                        String addressStr = cursor.getString(cursor.getColumnIndex(addressColumn));
                        String zipStr = cursor.getString(cursor.getColumnIndex(zipColumn));
                        String cityStr = cursor.getString(cursor.getColumnIndex(cityColumn));
                        String countryStr = cursor.getString(cursor.getColumnIndex(countryColumn));
                        String locationIdStr = cursor.getString(cursor.getColumnIndex(locationIdColumn));
                        // Casting truncates toward zero, so 48.1370009 becomes 48137000
                        // microdegrees.
                        int latitude = (int) (1e6 * hotspotLatitudeDouble);
                        int longitude = (int) (1e6 * hotspotLongitudeDouble);
                        MapPlace place = new MapPlace();
                        GeoPoint point = new GeoPoint(latitude, longitude);
                        place.setSsid(hotspotSsidStr);
                        place.setCity(cityStr);
                        place.setCountry(countryStr);
                        place.setHotspotName(hotspotNameStr);
                        // The type code is turned into a category here; the list adapter picks its
                        // icon from this value.
                        place.setCategory(PlaceCategory.fromCode(hotspotTypeInt));
                        place.setAddress(addressStr);
                        place.setLocation(point);
                        place.setId(idInt);
                        place.setLocationId(locationIdStr);
                        place.setOpId(opIdInt);
                        place.setZip(zipStr);

                        // The raw degree values are also kept as text, next to the truncated
                        // GeoPoint.
                        place.setLatitude(String.valueOf(hotspotLatitudeDouble));
                        place.setLongitude(String.valueOf(hotspotLongitudeDouble));

                        recordsRet.add(place);
                    }
                    // The cursor is closed before the connection that produced it; both branches
                    // close the connection.
                    cursor.close();
                    dbConn.close();
                } else {
                    dbConn.close();
                }
            }
        }
        return recordsRet;
    }

    /**
     * @param category
     *            type filter, a type code of 0 means any type
     * @return null means query error
     */
    public List<MapPlace> searchHotspots(String hotspotName, String address, String country, String city,
            CategoryItem category, int pageIndex, int pageSize) {
        // Null only when the database cannot be opened or the query returns no cursor; category
        // must not be null, since its type code is read unconditionally.
        List<MapPlace> recordsRet = null;

        SQLiteDatabase dbConn = openDatabase();
        if (dbConn != null) {
            String table = "hotspots";
            String[] columns = null;
            List<String> selectionArgs = new ArrayList<String>();
            StringBuffer selection = new StringBuffer();
            String groupBy = null;
            String having = null;

            // Country is always a filter, so the selection starts with it and every later clause
            // can begin with "and".
            selection.append(countryColumn + " = ? ");
            selectionArgs.add(country);

            // 0 means any hotspot type
            if (category.getTypeCode() != 0) {
                selection.append(" and " + hotspotTypeColumn + " = ? ");
                selectionArgs.add(String.valueOf(category.getTypeCode()));
            }

            // Only applied when a city is given; upper() on both sides makes the match ignore
            // case, e.g. "berlin" matches "Berlin".
            if (!Utils.isEmpty(city)) {
                selection.append(" and upper(" + cityColumn + ") = upper(?)");
                selectionArgs.add(city);
            }

            // Wrapping in % makes this a substring match: "main" matches "12 Main Street".
            if (!Utils.isEmpty(address)) {
                selection.append(" and " + addressColumn + " like ?");
                selectionArgs.add("%" + address + "%");
            }

            if (!Utils.isEmpty(hotspotName)) {
                selection.append(" and " + hotspotNameColumn + " like ?");
                selectionArgs.add("%" + hotspotName + "%");
            }

            // Arguments are copied in the order their placeholders were appended, which the query
            // needs to bind them correctly.
            String[] selectionArgsArray = new String[selectionArgs.size()];
            for (int i = 0; i < selectionArgs.size(); i++) {
                selectionArgsArray[i] = selectionArgs.get(i);
            }

            // query() appends this text after ORDER BY, so the limit lands after the sort; in
            // SQLite "limit a, b" means skip a rows and return b, so pageIndex 20 with pageSize 10
            // returns rows 21 to 30.
            String orderByString = hotspotNameColumn + ", " + addressColumn + " limit " + pageIndex + ", " + pageSize;
            Cursor cursor = dbConn.query(table, columns, selection.toString(), selectionArgsArray, groupBy, having,
                    orderByString);
            // A query with no matches still yields an empty list rather than null.
            if (cursor != null) {
                recordsRet = new ArrayList<MapPlace>();
                while (cursor.moveToNext()) {
                    int idInt = cursor.getInt(cursor.getColumnIndex(idColumn));
                    double hotspotLatitudeDouble = cursor.getDouble(cursor.getColumnIndex(latitudeColumn));
                    double hotspotLongitudeDouble = cursor.getDouble(cursor.getColumnIndex(longitudeColumn));
                    int opIdInt = cursor.getInt(cursor.getColumnIndex(opIdColumn));
                    String hotspotNameStr = cursor.getString(cursor.getColumnIndex(hotspotNameColumn));
                    String hotspotSsidStr = cursor.getString(cursor.getColumnIndex(hotspotSsidColumn));
                    int hotspotTypeInt = cursor.getInt(cursor.getColumnIndex(hotspotTypeColumn));
                    String addressStr = cursor.getString(cursor.getColumnIndex(addressColumn));
                    String zipStr = cursor.getString(cursor.getColumnIndex(zipColumn));
                    String cityStr = cursor.getString(cursor.getColumnIndex(cityColumn));
                    String countryStr = cursor.getString(cursor.getColumnIndex(countryColumn));
                    String locationIdStr = cursor.getString(cursor.getColumnIndex(locationIdColumn));
                    int latitude = (int) (1e6 * hotspotLatitudeDouble);
                    int longitude = (int) (1e6 * hotspotLongitudeDouble);
                    MapPlace place = new MapPlace();
                    GeoPoint point = new GeoPoint(latitude, longitude);

                    place.setSsid(hotspotSsidStr);
                    place.setCity(cityStr);
                    place.setCountry(countryStr);
                    place.setHotspotName(hotspotNameStr);
                    place.setCategory(PlaceCategory.fromCode(hotspotTypeInt));
                    place.setAddress(addressStr);
                    place.setLocation(point);
                    place.setId(idInt);
                    place.setLocationId(locationIdStr);
                    place.setOpId(opIdInt);
                    place.setZip(zipStr);

                    place.setLatitude(String.valueOf(hotspotLatitudeDouble));
                    place.setLongitude(String.valueOf(hotspotLongitudeDouble));

                    recordsRet.add(place);
                }
                cursor.close();
                dbConn.close();
            } else {
                dbConn.close();
            }
        }
        return recordsRet;
    }

    /**
     * @param category
     *            type filter, a type code of 0 means any type
     * @return -1 means query error
     */
    public int countHotspots(String hotspotName, String address, String country, String city, CategoryItem category) {
        // Stays -1 when the database cannot be opened, no cursor is returned or the cursor has no
        // row.
        int countRet = -1;
        SQLiteDatabase dbConn = openDatabase();
        if (dbConn != null) {
            String table = "hotspots";
            // Builds exactly the same filters as searchHotspots, so the count matches the rows a
            // search over all pages would return.
            String[] columns = new String[] { "Count(*)" };
            List<String> selectionArgs = new ArrayList<String>();
            StringBuffer selection = new StringBuffer();

            String groupBy = null;
            String having = null;
            String orderBy = null;

            selection.append(countryColumn + " = ? ");
            selectionArgs.add(country);

            // 0 means any hotspot type
            if (category.getTypeCode() != 0) {
                selection.append(" and " + hotspotTypeColumn + " = ? ");
                selectionArgs.add(String.valueOf(category.getTypeCode()));
            }

            if (!Utils.isEmpty(city)) {
                selection.append(" and upper(" + cityColumn + ") = upper(?)");
                selectionArgs.add(city);
            }

            if (!Utils.isEmpty(address)) {
                selection.append(" and " + addressColumn + " like ?");
                selectionArgs.add("%" + address + "%");
            }

            if (!Utils.isEmpty(hotspotName)) {
                selection.append(" and " + hotspotNameColumn + " like ?");
                selectionArgs.add("%" + hotspotName + "%");
            }

            String[] selectionArgsArray = new String[selectionArgs.size()];
            for (int i = 0; i < selectionArgs.size(); i++) {
                selectionArgsArray[i] = selectionArgs.get(i);
            }
            Cursor cursor = dbConn.query(table, columns, selection.toString(), selectionArgsArray, groupBy, having,
                    orderBy);
            if (cursor != null) {
                // An aggregate without group by yields a single row, so column 0 holds the total,
                // which is 0 when nothing matches.
                if (cursor.moveToNext()) {
                    countRet = cursor.getInt(0);
                } else {
                    countRet = -1;
                }
                cursor.close();
                dbConn.close();
            } else {
                dbConn.close();
            }
        }
        return countRet;
    }

    /**
     * Get the bounds of the hotspots in the database.
     * 
     * @return the DownloadedMap holding the maximum and minimum latitude and
     *         longitude, or null if the database could not be opened or the
     *         query returned no cursor.
     */
    public DownloadedMap getBounds() {
        DownloadedMap districtRet = null;

        // The result object exists before the database is opened, so an exception later returns it
        // with whatever fields were already set.
        districtRet = new DownloadedMap();
        SQLiteDatabase dbConn = null;
        Cursor cursor = null;
        try {
            dbConn = openDatabase();
            if (dbConn == null) {
                return null;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("select");
            sb.append(" max(" + latitudeColumn + ") as maxLat");
            sb.append(",min(" + latitudeColumn + ") as minLat");
            sb.append(",max(" + longitudeColumn + ") as maxLon");
            sb.append(",min(" + longitudeColumn + ") as minLon");
            sb.append(" from ").append("hotspots");

            // On an empty table max and min are SQL NULL, and getString then returns null for
            // every bound.
            cursor = dbConn.rawQuery(sb.toString(), null);
            if (cursor == null) {
                return null;
            }
            // The aggregate query returns one row, so this loop body runs once.
            while (cursor.moveToNext()) {
                districtRet.setMaxLatitude(cursor.getString(cursor.getColumnIndex("maxLat")));
                districtRet.setMinLatitude(cursor.getString(cursor.getColumnIndex("minLat")));
                districtRet.setMaxLongitude(cursor.getString(cursor.getColumnIndex("maxLon")));
                districtRet.setMinLongitude(cursor.getString(cursor.getColumnIndex("minLon")));
            }
        } catch (NullPointerException e) {
            // Any exception is only printed; the method still returns districtRet.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early returns above, closing whichever of cursor
            // and connection was opened.
            try {
                if (cursor != null)
                    cursor.close();
                if (dbConn != null)
                    dbConn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return districtRet;
    }

}

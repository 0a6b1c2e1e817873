/*
 * Stores, looks up, lists and deletes hotspot favorites in the favorite table through one
 * FavoriteDbHelper. Each public method opens the database with getWritableDatabase, runs one query
 * or statement, then closes the cursor and database in a finally block, so no connection is kept
 * between calls. Rows are identified by the pair opID and locationID rather than by _id, and
 * addFavorite checks that pair before inserting so one place is stored once. Exceptions are
 * printed and turn into the method's default return value instead of reaching the caller.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.map.data.PlaceCategory;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager
{
  /**
   * Created lazily by getInstance; the public constructor still lets callers build separate
   * instances, each with its own helper.
   */
  private static FavoriteManager instance;
  FavoriteDbHelper dbHelper;

  public FavoriteManager()
  {
    this.dbHelper = new FavoriteDbHelper(WifiApplication.getAppContext());
  }

  /**
   * The outer null test skips locking once the instance exists; the test inside the lock stops two
   * threads that both saw null from each creating one.
   */
  public static FavoriteManager getInstance() {
    if (instance == null) {
      synchronized (FavoriteManager.class) {
        if (instance == null) {
          synchronized (FavoriteManager.class)
          {
            instance = new FavoriteManager();
          }
        }
      }
    }

    return instance;
  }

  /**
   * A place is matched on two keys: opId against opID and locationId against locationID, both
   * compared as text.
   */
  public boolean isFavorite(MapPlace place)
  {
    boolean favorite = false;
    Cursor cursor = null;
    SQLiteDatabase database = null;
    try
    {
      // A writable handle is opened even for this read, and closed in finally.
      database = this.dbHelper.getWritableDatabase();
      if (database == null) {
        return favorite;
      }
      // Both keys are bound as strings, e.g. opId 7 is bound as "7", matching how the text column
      // stores it.
      cursor = database.rawQuery(new StringBuffer().append("select * from favorite").append(" where ").append("opID = ?").append(" and locationID = ?").toString(), new String[] { String.valueOf(place.getOpId()), String.valueOf(place.getLocationId()) });

      // One matching row is enough; the cursor is not read further.
      if ((cursor != null) && (cursor.moveToNext()))
        favorite = true;
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      try {
        // The cursor is closed before the database it came from.
        if (cursor != null)
          cursor.close();
        if (database != null)
          database.close(); }
      catch (SQLException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return favorite;
  }

  /**
   * Returns 0 on failure, 1 if the place is already a favorite, 2 if it was inserted.
   */
  public int addFavorite(MapPlace place) {
    int result = 0;
    Cursor cursor = null;
    SQLiteDatabase database = null;
    try {
      database = this.dbHelper.getWritableDatabase();
      if (database == null) {
        return result;
      }
      // Same lookup as isFavorite, so a stored pair yields result 1 and no insert.
      cursor = database.rawQuery(new StringBuffer().append("select * from favorite").append(" where ").append("opID = ?").append(" and locationID = ?").toString(), new String[] { String.valueOf(place.getOpId()), String.valueOf(place.getLocationId()) });

      // If rawQuery returned null, result stays 0.
      if (cursor != null) {
        if (cursor.moveToNext()) {
          result = 1;
        }
        else {
          ContentValues values = new ContentValues();
          values.put("hotspotId", Integer.valueOf(place.getId()));
          values.put("latitude", place.getLatitude());
          values.put("longtitude", place.getLongitude());
          // opID is a text column, so SQLite stores opId 7 as "7". That is why the queries
          // bind String.valueOf(7) and still match.
          values.put("opID", Integer.valueOf(place.getOpId()));
          // locationId is stored as given and compared later through String.valueOf, so both sides
          // must give the same text.
          values.put("locationID", place.getLocationId());
          values.put("HotspotName", place.getHotspotName());
          values.put("hotspotSSID", place.getSsid());
          // The enum constant name is stored so getFavorites can rebuild it with valueOf.
          values.put("hotspotType", place.getCategory().name());
          values.put("address", place.getAddress());
          values.put("zip", place.getZip());
          values.put("city", place.getCity());
          values.put("country", place.getCountry());
          // insert returns -1 on failure, leaving result at 0; any other value is the new row id.
          if (database.insert("favorite", null, values) != -1L)
            result = 2;
        }
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      try {
        if (cursor != null)
          cursor.close();
        if (database != null)
          database.close(); }
      catch (SQLException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Returns every stored favorite rebuilt from its columns; an empty table or a database that
   * fails to open gives an empty list, never null.
   */
  public List getFavorites() {
    Cursor cursor = null;
    List favorites = new ArrayList();
    SQLiteDatabase database = null;
    try {
      database = this.dbHelper.getWritableDatabase();
      MapPlace place;
      if (database != null) {
        // No where clause, so the selection arguments array is empty.
        cursor = database.rawQuery("select * from favorite", new String[0]);
        if (cursor != null)
          while (cursor.moveToNext()) {
            place = new MapPlace();
            place.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));

            place.setLongitude(cursor.getString(cursor.getColumnIndex("longtitude")));

            // opID comes back as text and is parsed to int; a non-numeric value throws, ending the
            // loop and returning only the places read before it.
            place.setOpId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("opID"))));

            place.setLocationId(cursor.getString(cursor.getColumnIndex("locationID")));

            place.setHotspotName(cursor.getString(cursor.getColumnIndex("HotspotName")));

            place.setSsid(cursor.getString(cursor.getColumnIndex("hotspotSSID")));

            // An unknown name makes valueOf throw, with the same effect of returning the places
            // read so far.
            place.setCategory(PlaceCategory.valueOf(cursor.getString(cursor.getColumnIndex("hotspotType"))));

            place.setAddress(cursor.getString(cursor.getColumnIndex("address")));

            place.setZip(cursor.getString(cursor.getColumnIndex("zip")));

            place.setCity(cursor.getString(cursor.getColumnIndex("city")));

            place.setCountry(cursor.getString(cursor.getColumnIndex("country")));

            favorites.add(place);
          }
      }
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      try {
        if (cursor != null)
          cursor.close();
        if (database != null)
          database.close(); }
      catch (SQLException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return favorites;
  }

  public boolean removeFavorite(MapPlace place) {
    boolean removed = false;
    SQLiteDatabase database = null;
    try {
      database = this.dbHelper.getWritableDatabase();
      if (database != null) {
        // Matches on the same opID and locationID pair as isFavorite, so every row with that pair
        // is deleted.
        database.execSQL(new StringBuffer().append("delete from favorite").append(" where ").append("opID = ?").append(" and locationID = ?").toString(), new Object[] { String.valueOf(place.getOpId()), String.valueOf(place.getLocationId()) });

        // execSQL reports no row count, so removed is true whenever the delete ran without an
        // exception, even if no row matched.
        removed = true;
      }
    }
    catch (NullPointerException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      try {
        if (database != null)
          database.close(); }
      catch (SQLException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return removed;
  }
}

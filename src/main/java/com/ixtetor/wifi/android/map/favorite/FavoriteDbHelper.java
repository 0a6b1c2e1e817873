/*
 * Holds the on-device SQLite schema for saved hotspot favorites: database file favorite.db at
 * version 2, with one favorite table keyed by an autoincrement _id, where every other column
 * except hotspotId is text.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FavoriteDbHelper extends SQLiteOpenHelper
{
  public FavoriteDbHelper(Context context)
  {
    // Raising this version number above what a device holds makes onUpgrade run on next open.
    super(context, "favorite.db", null, 2);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    try {
      database.execSQL("create table favorite(_id integer primary key autoincrement,hotspotId integer,latitude text,longtitude text,opID text,locationID text,HotspotName text,hotspotSSID text,hotspotType text,address text,zip text,city text,country text);");
    }
    catch (SQLException e)
    {
      throw e;
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    try {
      // Upgrading discards every saved favorite: the table is dropped and rebuilt empty through
      // onCreate, whatever oldVersion was.
      database.execSQL("drop table if exists favorite");
      onCreate(database);
    }
    catch (SQLException e)
    {
      throw e;
    }
  }
}

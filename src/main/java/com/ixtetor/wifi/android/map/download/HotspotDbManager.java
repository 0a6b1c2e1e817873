/*
 * Reads hotspot download metadata and region names from the database returned by RoamingDatabase,
 * for a download screen that lists countries and cities. Most methods follow the same pattern:
 * open a readable database, run one query against HotspotDBList, HotspotDBQueryList or
 * RegionRelation, copy rows into HotspotRecord objects or strings, and close the cursor and
 * database in a finally block. SQL and other exceptions are logged and swallowed, so callers get a
 * partial, empty or null result rather than an exception. Several methods build on others:
 * getAllHotspots joins the two table reads, getQueryHotspots first checks sqlite_master through
 * getTableNames, and getCityNamesFor and getLocalizedCityNames take the getCityList cities away
 * from the RegionRelation names. The only shared state is the lazily built singleton, and each
 * query call opens and closes the database itself.
 */
package com.ixtetor.wifi.android.map.download;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.database.RoamingDatabase;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 热点信息数据库访问管理类
 * 
 */
public class HotspotDbManager {
	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private static final String TAG = HotspotDbManager.class.getSimpleName();

	/**
	 * 数据库操作静态常量定义，数据字段名称，文字描述名称
	 */
	public static String COLUMN_ID = "ID", COLUMN_COUNTRY_CODE = "CountryCode", COLUMN_CITY = "City", COLUMN_FILE_SIZE = "FileSize", COLUMN_HOTSPOT_NUMBER = "HotspotNumber", COLUMN_VERSION = "Version", COLUMN_UPDATE_TIME = "UpdateTime", COLUMN_CHECKSUM = "Checksum", COLUMN_REMOTE_PATH = "RemotePath", COLUMN_COUNTRY_NAME = "CountryName", COLUMN_COUNTRY_NAME_LOCAL = "CountryNameLocal", COLUMN_CITY_ENG = "CityEng", COLUMN_CITY_LOCALIZED = "CityLocalized";

	/**
	 * 单例模式，数据库访问管理实例，懒加载单例模式
	 */
	static HotspotDbManager instance;

	/**
	 * 禁止外部使用new方法获取实例对象
	 */
	private HotspotDbManager() {

	}

	/**
	 * 获取数据库访问管理实例类的对象，懒加载单例模式
	 * 
	 * @return
	 */
	public static HotspotDbManager getInstance() {
		// The outer null check skips locking once the instance exists. The check repeated inside
		// the lock stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (HotspotDbManager.class) {
				if (instance == null) {
					synchronized (HotspotDbManager.class) {
						instance = new HotspotDbManager();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * 查询某个表的所有记录信息，获取热点信息下载地址等信息。
	 * 
	 * @param tableName
	 *            指定查询的表名称
	 * @return 数据库不可用时返回null
	 */
	private List queryHotspotTable(String tableName) {
		Cursor cursor = null;

		// Rows are added here one at a time, so if an exception stops the loop partway, the rows
		// read so far are still returned.
		List<HotspotRecord> queryHotspotList = new ArrayList<HotspotRecord>();

		SQLiteDatabase db = null;
		try {
			// Null is returned only when no database is handed back. An exception goes to the
			// catch blocks instead, and the list is returned as far as it got.
			db = RoamingDatabase.getInstance()
					.getReadableDatabase();
			if (db != null) {
				// Nine columns are read, ordered by country code and then city. For example, a
				// ("CN", "Beijing") row comes before ("CN", "Shanghai"), and both come before any
				// ("US", ...) row.
				cursor = db.query(tableName, new String[] { COLUMN_ID,
						COLUMN_COUNTRY_CODE, COLUMN_CITY, COLUMN_FILE_SIZE,
						COLUMN_HOTSPOT_NUMBER, COLUMN_VERSION,
						COLUMN_UPDATE_TIME, COLUMN_CHECKSUM,
						COLUMN_REMOTE_PATH }, null, null, null, null,
						COLUMN_COUNTRY_CODE + "," + COLUMN_CITY);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						HotspotRecord hotspotRecord = new HotspotRecord();
						// Columns map onto HotspotRecord fields as follows: ID to id,
						// CountryCode to countryCode, City to city, FileSize to fileSize, Version to
						// version, UpdateTime to updateTime, HotspotNumber to hotspotNumber, RemotePath
						// to remotePath, and Checksum to checksum. findHotspot and findHotspotByCity use
						// the same mapping and read the country from getCountryCode and the city from
						// getCity, so all three must change together.
						hotspotRecord.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
						hotspotRecord.setCountryCode(cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_CODE)));
						hotspotRecord.setCity(cursor.getString(cursor.getColumnIndex(COLUMN_CITY)));
						hotspotRecord.setFileSize(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_SIZE)));
						hotspotRecord.setVersion(cursor.getString(cursor.getColumnIndex(COLUMN_VERSION)));
						hotspotRecord.setUpdateTime(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
						hotspotRecord.setHotspotNumber(cursor.getString(cursor.getColumnIndex(COLUMN_HOTSPOT_NUMBER)));
						hotspotRecord.setRemotePath(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_PATH)));
						hotspotRecord.setChecksum(cursor.getString(cursor.getColumnIndex(COLUMN_CHECKSUM)));
						// Every record read from the database starts as DOWNLOADAVAILABLE, carried
						// in the state field.
						hotspotRecord.setState(DownloadState.DOWNLOADAVAILABLE.name());
						queryHotspotList.add(hotspotRecord);
					}
				}
			} else {
				// The return inside try still runs the finally block, but both cursor and db are
				// null here, so nothing is closed.
				return null;
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				// The cursor is closed before the database it was read from.
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				// can ignore, probably never happen
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				// can ignore, probably never happen
				Logger.logErrorException(TAG, ex);
			}
		}
		return queryHotspotList;
	}

	/**
	 * 检查是否存在表格"HotspotDBQueryList"
	 * 
	 * @return
	 */
	private boolean hasQueryListTable() {
		boolean isExist = false;
		// 获取表名称
		List<String> tables = getTableNames();
		for (String item : tables) {
			// The match is exact and case-sensitive. The loop does not stop at a match; the result
			// is true if any table name equals it.
			if ("HotspotDBQueryList".equals(item)) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * 获取指定数据库中的所有表
	 * 
	 * @return 数据库不可用时返回null
	 */
	private List getTableNames() {
		List<String> tableNames = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				// sqlite_master holds one row per schema object, and type='table' leaves out
				// indexes, views and triggers.
				cursor = db.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table'",
						null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						tableNames.add(cursor.getString(cursor
								.getColumnIndex("name")));
					}
				}
			} else {
				return null;
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				// can ignore, probably never happen
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				// can ignore, probably never happen
				Logger.logErrorException(TAG, ex);
			}
		}
		return tableNames;
	}

	/**
	 * 查询并获取更加city获取区域热点信息，在数据库HotspotDBList表格中查询指定的条件信息。
	 * 
	 * @param hotspotRecord
	 * @return
	 */
	public HotspotRecord findHotspot(HotspotRecord hotspotRecord) {
		HotspotRecord record = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				String countryCode = hotspotRecord.getCountryCode();
				String city = hotspotRecord.getCity();
				// The version limit is read from the localVersion field, while the stored version
				// is written to version.
				String version = hotspotRecord.getLocalVersion();

				// The statement is built from parts. With countryCode "CN", city "Beijing" and
				// localVersion "3", it becomes select * from HotspotDBList where CountryCode = ?
				// and upper(City) = upper(?) and Version > ? with the arguments [CN, Beijing, 3].
				StringBuffer sql = new StringBuffer();
				List<String> args = new ArrayList<String>();
				sql.append("select * from HotspotDBList");
				sql.append(" where ");
				sql.append(COLUMN_COUNTRY_CODE + " = ?");
				args.add(countryCode);
				// An empty city, OTHERS or ALL drops both the city clause and its argument, so any
				// city in the country matches. Otherwise upper() on both sides makes the city
				// match case-insensitive.
				if ((!Utils.isEmpty(city) && !city.equals(MapDataDao.OTHERS) && !city.equals(MapDataDao.ALL))) {
					sql.append(" and upper(" + HotspotDbManager.COLUMN_CITY+ ") = upper(?)");
					args.add(city);
				}
				sql.append(" and " + HotspotDbManager.COLUMN_VERSION + " > ?");
				args.add(version);
				cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
				if (cursor != null) {
					// Only the first matching row is read. There is no ORDER BY, so the row picked
					// is not fixed when several rows match.
					if (cursor.moveToNext()) {
						record = new HotspotRecord();
						record.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
						record.setCountryCode(cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_CODE)));
						record.setCity(cursor.getString(cursor.getColumnIndex(COLUMN_CITY)));
						record.setFileSize(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_SIZE)));
						record.setVersion(cursor.getString(cursor.getColumnIndex(COLUMN_VERSION)));
						record.setUpdateTime(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
						record.setHotspotNumber(cursor.getString(cursor.getColumnIndex(COLUMN_HOTSPOT_NUMBER)));
						record.setRemotePath(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_PATH)));
						record.setChecksum(cursor.getString(cursor.getColumnIndex(COLUMN_CHECKSUM)));
						record.setState(DownloadState.DOWNLOADAVAILABLE.name());
					}
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}
		// Null when no row matched, the database was unavailable, or an exception was logged.
		return record;
	}

	/**
	 * 根据国家代码获取对应的国家文字描述
	 * 
	 * @param countryCode
	 * @return
	 */
	public String getCountryNameLocal(String countryCode) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String countryNameLocal = null;

		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				StringBuffer sql = new StringBuffer();
				// Only the local-language country name column is selected, so the value is read at
				// column index 0. The country code match is exact here, while getCityNamesFor
				// wraps both sides in upper().
				sql.append("select distinct(" + COLUMN_COUNTRY_NAME_LOCAL + ")");
				sql.append(" from RegionRelation");
				sql.append(" where ");
				sql.append(COLUMN_COUNTRY_CODE + " = ?");
				cursor = db.rawQuery(sql.toString(), new String[] { countryCode });
				if (cursor != null) {
					// 只取第一条记录
					if (cursor.moveToNext()) {
						countryNameLocal = cursor.getString(0);
					}
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}
		// Null when RegionRelation has no row for the code.
		return countryNameLocal;
	}

	/**
	 * 根据语言代码匹配从数据库读取的城市英文描述，并返回其对应的文字描述
	 * 
	 * @param countryCode
	 *            国家代码
	 * @param cityDBEName
	 *            数据库提取的城市英文文字描述
	 * @return：返回对应语言下的城市文字描述
	 */
	public String resolveCityName(String countryCode, String cityDBEName) {
		// OTHERS is returned when the list contains neither ALL nor cityDBEName.
		String cityName = MapDataDao.OTHERS;

		SQLiteDatabase db = null;
		try {
			// The database is opened only to check that it is available, and null is returned if
			// it is not. The names themselves come from the download store.
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db == null) {
				return null;
			}

			//获取区域label信息
			List<String> cityNames = WifiApplication.getInstance().getDownloadStore().getCityNames(countryCode);
			// The loop scans the whole list, and each match overwrites cityName, so the last
			// matching entry wins. For cityDBEName "Beijing", the list [Beijing, ALL] yields ALL
			// and [ALL, Beijing] yields Beijing. A null cityDBEName throws at the first entry that
			// is not ALL; the exception is logged and the value reached so far is returned.
			for (String str : cityNames) {
				if (MapDataDao.ALL.equals(str)) {
					cityName = MapDataDao.ALL;
				} else if (cityDBEName.equals(str)) {
					cityName = str;
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (db != null)
					db.close();
				} catch (SQLException e) {
					Logger.logErrorException(TAG, e);
				} catch (Exception ex) {
					Logger.logErrorException(TAG, ex);
				}
		}
		return cityName;
	}

	/**
	 * 按照指定的国家代码，存在的城市信息，过滤其他的城市信息，筛选出来与指定的国家和城市信息对应的多语言代码。
	 * 
	 * @param countryCode
	 *            指定的国家代码
	 * @param existingCityList
	 *            已经下载的城市列表
	 * @return 在已经下载地图索引列表内，存在的，且在区域关系表内有描述的城市语言缩写代码集合
	 */
	public List getCityNamesFor(String countryCode, List existingCityList) {
		// Returns null for an empty country code or a null list, before any database access.
		if (TextUtils.isEmpty(countryCode) || existingCityList == null)
			return null;
		List<String> cityList = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		// allCityList and otherCityList both start as every localized city for the country.
		// namedExistingCityList keeps the caller's entries other than ALL and OTHERS, and
		// newCityList collects the expanded result.
		List<String> allCityList = new ArrayList<String>();
		List<String> otherCityList = new ArrayList<String>();
		List<String> namedExistingCityList = new ArrayList<String>();
		List<String> newCityList = new ArrayList<String>();

		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				StringBuffer sql = new StringBuffer();
				sql.append("select distinct(" + COLUMN_CITY_LOCALIZED + ")");
				sql.append(" from RegionRelation");
				sql.append(" where ");
				sql.append("upper(" + COLUMN_COUNTRY_CODE + ") = upper(?)");
				// The country code is compared case-insensitively, so "cn" and "CN" select the
				// same rows.
				cursor = db.rawQuery(sql.toString(), new String[] { countryCode });
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String city = cursor.getString(0);
						allCityList.add(city);
						otherCityList.add(city);
					}
				}
			} else {
				// cityList is still null here, so an unavailable database gives null.
				return cityList;
			}

			// make sure the cities exist in our city data file
			List<String> tempCityList = getCityList(countryCode);
			// Take out of otherCityList every city that has its own HotspotDBList rows, leaving
			// those reached only through OTHERS. ALL and OTHERS entries are skipped, so they never
			// remove anything.
			for (String city : tempCityList) {
				if (!MapDataDao.ALL.equals(city)) {
					if (MapDataDao.OTHERS.equals(city)) {
						continue;
					}
					// remove uses exact, case-sensitive equals, unlike the upper() match in the
					// SQL above. A HotspotDBList city spelled differently from its RegionRelation
					// name stays in otherCityList.
					otherCityList.remove(city);
				}
			}

			for (String existingCity : (List<String>) existingCityList) {
				if ((!MapDataDao.OTHERS.equals(existingCity))
						&& (!MapDataDao.ALL.equals(existingCity))) {
					namedExistingCityList.add(existingCity);
				}
			}

			if (!newCityList.isEmpty()) {
				newCityList.clear();
			}

			// Each caller entry is expanded. ALL adds every RegionRelation city, OTHERS adds the
			// cities without their own HotspotDBList rows, and any other entry adds the whole
			// named list again. Duplicates are removed below. Example: RegionRelation {A, B, C},
			// getCityList {A, OTHERS} and existingCityList [OTHERS, A] give otherCityList [B, C]
			// and named [A]. newCityList becomes [B, C, A], and the final result is [A, B, C].
			for (String existingCity : (List<String>) existingCityList) {
				if (MapDataDao.ALL.equals(existingCity)) {
					newCityList.addAll(allCityList);
				} else {
					if (MapDataDao.OTHERS.equals(existingCity)) {
						newCityList.addAll(otherCityList);
					}
					if (!MapDataDao.OTHERS.equals(existingCity)) {
						newCityList.addAll(namedExistingCityList);
					}
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}

		// remove the duplicate items
		Set<String> set = new HashSet<String>();
		set.addAll(newCityList);
		newCityList.clear();
		newCityList.addAll(set);
		// sort the city name
		Collections.sort(newCityList);
		cityList = newCityList;

		return cityList;
	}

	/**
	 * 根据指定的国家代码字符串，获取对应的国家名称，国家名称是本地语言显示文字信息。
	 * 
	 * @param countryCodeList
	 * @return
	 */
	public List getCountryNamesLocal(List countryCodeList) {
		// A null list gives null. An empty list runs no query and gives an empty list.
		if (countryCodeList == null)
			return null;
		List<String> dbCountryNameList = new ArrayList<String>();
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db == null) {
				return null;
			}

			// One query runs per country code on the same open database.
			for (int i = 0; i < countryCodeList.size(); i++) {
				// The previous iteration's cursor is closed before a new one is opened. The last
				// cursor is closed in finally.
				if (cursor != null)
					cursor.close();
				StringBuffer sql = new StringBuffer();
				sql.append("select distinct(" + COLUMN_COUNTRY_NAME_LOCAL + ")");
				sql.append(" from RegionRelation");
				sql.append(" where ");
				sql.append(HotspotDbManager.COLUMN_COUNTRY_CODE + " = ?");
				// Each element is cast to String. A different element type throws
				// ClassCastException, which is caught, and the names gathered so far are returned.
				cursor = db.rawQuery(sql.toString(), new String[] { (String) countryCodeList.get(i) });
				if (cursor != null) {
					// 只取第一条记录
					if (cursor.moveToNext()) {
						// A code with no RegionRelation row adds nothing. The result can therefore
						// be shorter than the input, and its positions then no longer line up with
						// the codes.
						dbCountryNameList.add(cursor.getString(0));
					}
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}
		return dbCountryNameList;
	}

	/**
	 * 根据指定的搜索条件，搜索数据库记录的到热点列表信息。
	 * 
	 * @param hotspotRecord
	 *            用于匹配的查询条件。
	 * @return
	 */
	public HotspotRecord findHotspotByCity(HotspotRecord hotspotRecord) {
		HotspotRecord record = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				String countryCode = hotspotRecord.getCountryCode();
				String city = hotspotRecord.getCity();
				StringBuffer sql = new StringBuffer();
				List<String> args = new ArrayList<String>();
				// Built like the query in findHotspot, but with no Version filter, so the first
				// row for the country and city is returned whatever its version.
				sql.append("select * from HotspotDBList");
				sql.append(" where ");
				sql.append(COLUMN_COUNTRY_CODE + " = ?");
				args.add(countryCode);
				if ((!Utils.isEmpty(city) && !city.equals(MapDataDao.OTHERS) && !city.equals(MapDataDao.ALL))) {
					sql.append(" and upper(" + COLUMN_CITY + ") = upper(?)");
					args.add(city);
				}
				cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
				if (cursor != null) {
					if (cursor.moveToNext()) {
						record = new HotspotRecord();
						record.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
						record.setCountryCode(cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_CODE)));
						record.setCity(cursor.getString(cursor.getColumnIndex(COLUMN_CITY)));
						record.setFileSize(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_SIZE)));
						record.setVersion(cursor.getString(cursor.getColumnIndex(COLUMN_VERSION)));
						record.setUpdateTime(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
						record.setHotspotNumber(cursor.getString(cursor.getColumnIndex(COLUMN_HOTSPOT_NUMBER)));
						record.setRemotePath(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_PATH)));
						record.setChecksum(cursor.getString(cursor.getColumnIndex(COLUMN_CHECKSUM)));
						record.setState(DownloadState.DOWNLOADAVAILABLE.name());
					}
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}
		return record;
	}

	/**
	 * 根据国家的文字描述，匹配并查询数据库的国家代码。
	 * 
	 * @param country
	 *            输入的国家文字描述
	 * @return
	 */
	public String getCountryCodeByName(String country) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String countryCode = null;

		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				StringBuffer sql = new StringBuffer();
				sql.append("select distinct(" + COLUMN_COUNTRY_CODE + ")");
				sql.append(" from RegionRelation");
				sql.append(" where ");
				// The reverse of getCountryNameLocal: the local-language name must match exactly,
				// including case, to give a code.
				sql.append(HotspotDbManager.COLUMN_COUNTRY_NAME_LOCAL + " = ?");
				cursor = db.rawQuery(sql.toString(), new String[] { country });
				if (cursor != null) {
					// 只取第一条记录
					if (cursor.moveToNext()) {
						countryCode = cursor.getString(0);
					}
				}
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				// can ignore, probably never happen
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				// can ignore, probably never happen
				Logger.logErrorException(TAG, ex);
			}
		}
		return countryCode;
	}

	// -------------------------------------数据库操作方法分界线
	/**
	 * 获取对应查询表格HotspotDBList和HotspotDBQueryList内容集合
	 * 
	 * @return
	 */
	public List getAllHotspots() {
		// Each read opens and closes the database on its own.
		List<HotspotRecord> hotspotList = getHotspotList();
		List<HotspotRecord> queryHotspotList = getQueryHotspots();
		List<HotspotRecord> allHotspotList = new ArrayList<HotspotRecord>();
		// HotspotDBList records come first, then HotspotDBQueryList records. Nothing is removed,
		// so a row present in both tables appears twice.
		allHotspotList.addAll(hotspotList);
		allHotspotList.addAll(queryHotspotList);
		return allHotspotList;
	}

	/**
	 * 查询数据库信息，返回获取对应HotspotDBList表格的本地地图信息字段
	 * 
	 * @return
	 */
	public List getHotspotList() {
		// Every record gets the DOWNLOADAVAILABLE state from queryHotspotTable.
		return queryHotspotTable("HotspotDBList");
	}

	/**
	 * 根据国家代码，从HotspotDBList表中获取对应国家代码下分布的城市信息列表。
	 * 
	 * @param countryCode
	 * @return 数据库不可用时返回null
	 */
	public List getCityList(String countryCode) {
		List<String> cityList = new ArrayList<String>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db != null) {
				// 查询国家代码对应的城市名称列表
				String selectCityWithCountryCodeSQL = "select distinct("
						+ COLUMN_CITY + ")" + " from HotspotDBList"
						+ " where " + COLUMN_COUNTRY_CODE + " = ?"
						+ " order by " + COLUMN_CITY + " ";
				cursor = db.rawQuery(selectCityWithCountryCodeSQL,new String[] { countryCode });
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String item = cursor.getString(0);
						cityList.add(item);
					}
				} else {
					// Logs the statement when no cursor is returned; the empty list is still
					// returned.
					Logger.logInfo(TAG, selectCityWithCountryCodeSQL + "------null");
				}
			} else {
				// Null here, unlike getLocalizedCityNames, which returns an empty list for an
				// unavailable database.
				return null;
			}
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}

		
		return cityList;
	}

	/**
	 * 获取HotspotDBQueryList表格内的所有兑出路信息。
	 * 
	 * @return
	 */
	public List getQueryHotspots() {
		List<HotspotRecord> queryHotspots = new ArrayList<HotspotRecord>();
		// Checking sqlite_master first means a missing HotspotDBQueryList table gives an empty
		// list rather than a failed query. The check opens and closes the database separately from
		// the read.
		if (hasQueryListTable()) {
			queryHotspots = queryHotspotTable("HotspotDBQueryList");
		}
		return queryHotspots;
	}

	/**
	 * 根据指定的国家代码，获取在RegionRelation表格内，唯一的国家代码和城市描述对应的多语言描述字符串。
	 * 
	 * @param countryCode
	 *            指定的国家代码
	 * @return：区域对应的多语言字符串
	 */
	public List getLocalizedCityNames(String countryCode) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<String> cityNames = new ArrayList<String>();

		try {
			db = RoamingDatabase.getInstance().getReadableDatabase();
			if (db == null) {
				// An unavailable database gives an empty list rather than null.
				return cityNames;
			}

			StringBuffer sql = new StringBuffer();
			sql.append("select distinct(" + COLUMN_CITY_LOCALIZED + ")");
			sql.append(" from RegionRelation");
			sql.append(" where ");
			sql.append("upper(" + COLUMN_COUNTRY_CODE + ") = upper(?)");
			// The country code is matched case-insensitively, as in getCityNamesFor.
			cursor = db.rawQuery(sql.toString(), new String[] { countryCode });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cityNames.add(cursor.getString(0));
				}
			}

			// 筛选满足条件的对应国家代码和城市的多语言描述
			List<String> dbCityList = getCityList(countryCode);
			// What is left are the localized cities that have no HotspotDBList rows of their own,
			// the same set as otherCityList in getCityNamesFor. For example, RegionRelation {A, B,
			// C} minus getCityList {A, OTHERS} gives [B, C]. The query has no ORDER BY, so the
			// order is not fixed.
			for (String item : dbCityList)
				if (!MapDataDao.ALL.equals(item))
					if (!MapDataDao.OTHERS.equals(item))
						cityNames.remove(item);
		} catch (SQLException e) {
			Logger.logErrorException(TAG, e);
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (SQLException e) {
				Logger.logErrorException(TAG, e);
			} catch (Exception ex) {
				Logger.logErrorException(TAG, ex);
			}
		}
		// After a logged exception, the list is returned as it stood at that point.
		return cityNames;
	}
}

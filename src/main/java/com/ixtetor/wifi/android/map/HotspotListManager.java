/*
 * Shared holder of hotspot search state for the map screens, with a nearby search across
 * downloaded hotspot files and a paged text search. The paged search needs countHotspots first,
 * which fills total, then startSearch for page one and nextPage for each later page. offset,
 * remaining and results carry state between these calls, and hasMore reports whether another page
 * may exist. Each query also leaves a description and a cache key, which reset clears along with
 * the results.
 */
package com.ixtetor.wifi.android.map;

import com.google.android.maps.GeoPoint;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.CategoryItem;
import com.ixtetor.wifi.android.map.data.DownloadedMap;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HotspotListManager {
	private static final String TAG = HotspotListManager.class
			.getSimpleName();
	static volatile HotspotListManager instance = null;

	/**
	 * Lazily creates the single instance under the class lock, checking the volatile field both
	 * before and after taking the lock.
	 */
	public static HotspotListManager getInstance() {
		if (instance == null) {
			synchronized (HotspotListManager.class) {
				if (instance == null) {
					synchronized (HotspotListManager.class) {
						instance = new HotspotListManager();
					}
				}
			}
		}
		return instance;
	}

	private Boolean enabled = true;

	private String description;

	private String cacheKey;

	private GeoPoint location;

	private MapLastMode lastMode = MapLastMode.MAP_LAST_MODE_UNKNOWN;

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Start of the next page to fetch, or -1 when paging has stopped; hasMore and nextPage both
	 * test this value.
	 */
	private int offset = -1;

	private int total = -1;

	private int remaining = -1;

	private int pageSize = 200;

	private int maxItems = 200;

	private List results;

	private String queryText;

	private String filterText;

	private String sourceKey;

	private String regionKey;

	private CategoryItem filter;

	public List getResults() {
		return results;
	}

	/**
	 * Paging is switched off first, so even a null location leaves results empty and hasMore
	 * false, although the return value is then null.
	 */
	public List searchNearby(GeoPoint location) {
		this.offset = -1;
		this.remaining = 0;
		results = new ArrayList();
		if (location == null) {
			return null;
		}
		description = null;
		double mapLatitude = location.getLatitudeE6() / 1E6;
		double mapLongitude = location.getLongitudeE6() / 1E6;
		List<String> nearbyFiles = WifiApplication.getInstance()
				.getDownloadStore().getDatabaseNamesInArea(mapLatitude, mapLongitude);
		double bestFactor = Double.MAX_VALUE;
		if (nearbyFiles != null && nearbyFiles.size() > 0) {
			for (String fileName : nearbyFiles) {
				if (!Utils.isEmpty(fileName)) {
					// Names must contain a dot and a hyphen. The extension after the last dot is
					// dropped, the part before the first hyphen is the source, and the next part
					// is the region.
					fileName = fileName.substring(0, fileName.lastIndexOf("."));
					String[] fileKey = fileName.split("-");
					String sourceKey = fileKey[0];
					String regionKey = fileKey[1];
					HotspotDatabase db = new HotspotDatabase(sourceKey,
							regionKey);
					List mapPlaces = db.findNearby(location);
					if (mapPlaces != null && mapPlaces.size() != 0) {
						// The factor is the sum of the latitude and longitude gaps, in degrees, to
						// the file's first place. For example, a search at 35.00, 139.00 with a
						// first place at 35.01, 139.02 gives 0.03.
						double factor = Math
								.abs(((MapPlace) mapPlaces.get(0))
										.getLocation().getLatitudeE6()
										/ 1E6 - mapLatitude)
								+ Math.abs(((MapPlace) mapPlaces.get(0))
										.getLocation().getLongitudeE6()
										/ 1E6 - mapLongitude);
						// the closest file's places go to the front
						if (factor < bestFactor) {
							results.addAll(0, mapPlaces);
							bestFactor = factor;
						} else {
							results.addAll(mapPlaces);
						}
					}
				}
			}
		}

		// At most 200 rows are kept, taken from the front. subList returns a view of the gathered
		// list, not a copy.
		if (results.size() > 200) {
			results = results.subList(0, 200);
		}

		return results;
	}

	public List startSearch(String query, String type, String sourceKey,
			String regionKey, CategoryItem filter) {
		queryText = query;
		filterText = type;
		this.sourceKey = sourceKey;
		this.regionKey = regionKey;
		this.filter = filter;
		setEnabled(true);
		this.offset = 0;

		List page = queryPage(query, type, sourceKey, regionKey, filter,
				this.offset, pageSize);
		// A short or null page means the data ran out, so paging stops. A full page of 200 moves
		// offset on, for example from 0 to 200.
		if (page == null || page.size() != pageSize) {
			this.offset = -1;
		} else {
			this.offset += pageSize;
		}

		if (page != null) {
			// With total 450, page one leaves remaining at 250. nextPage then brings it to 50, and
			// a final page of 50 brings it to 0.
			this.remaining = total - page.size();
		} else {
			this.remaining = 0;
		}

		results = page;

		return results;
	}

	private List queryPage(String query, String type, String sourceKey,
			String regionKey, CategoryItem filter, int offset, int pageSize) {
		String source = WifiApplication.getInstance().getDownloadService()
				.getCountryNameLocal(sourceKey);
		String region = WifiApplication.getInstance().getDownloadService()
				.resolveCityName(sourceKey, regionKey);
		// The description uses the localized source name but the raw regionKey. filter must not be
		// null, because its label is read.
		this.description = query + " " + type + " " + source + " " + regionKey
				+ " " + filter.getLabel();
		this.description = this.description.trim();
		// The cache key joins the raw keys and the filter label with backspace characters, so it
		// changes whenever any search input changes.
		this.cacheKey = query + "\b" + type + "\b" + sourceKey + "\b"
				+ regionKey + "\b" + filter.getLabel();
		// Unlike searchNearby and loadCacheFile, this method opens the database with the resolved
		// city name rather than with regionKey.
		HotspotDatabase db = new HotspotDatabase(sourceKey, region);
		return db.searchHotspots(query, type, sourceKey, regionKey, filter,
				offset, pageSize);
	}

	/**
	 * Paging fields are left as they are, so hasMore can still report true after a reset.
	 */
	public void reset() {
		this.description = null;
		this.cacheKey = null;
		this.results = null;
	}

	public String getDescription() {
		return description;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public int countHotspots(String query, String type, String sourceKey,
			String regionKey, CategoryItem filter) {
		String region = WifiApplication.getInstance().getDownloadService()
				.resolveCityName(sourceKey, regionKey);

		HotspotDatabase db = new HotspotDatabase(sourceKey, region);
		total = db.countHotspots(query, type, sourceKey, regionKey, filter);

		return total;
	}

	public DownloadedMap loadCacheFile(String sourceKey, String regionKey) {
		HotspotDatabase db = new HotspotDatabase(sourceKey, regionKey);
		DownloadedMap downloadedMap = db.getBounds();

		// The file name follows the source-region pattern that searchNearby splits apart.
		String fileKey = sourceKey + "-" + regionKey + ".dat";
		downloadedMap.setFileName(fileKey);

		return downloadedMap;
	}

	public boolean hasMore() {
		return (this.offset != -1);
	}

	public int getRemaining() {
		return this.remaining;
	}

	public List nextPage() {
		if (this.offset == -1) {
			return null;
		}

		List page = queryPage(queryText, filterText, sourceKey, regionKey,
				filter, this.offset, pageSize);
		if (page == null || page.size() != pageSize) {
			this.offset = -1;
		} else {
			this.offset += pageSize;
		}

		if (page != null) {
			this.remaining -= page.size();
		} else {
			this.remaining = 0;
		}

		// The new page is appended, so results holds every row shown so far.
		List all = new ArrayList(results);
		all.addAll(page);
		results = all;

		return page;
	}
}

package com.ixtetor.wifi.android.map.download;

import android.text.TextUtils;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.HotspotNameComparator;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the map lists shown by the manager screen. reload() rebuilds all of them.
 */
public class MapRepository {


    private static String TAG = "ACNMapManager";
    static MapRepository instance;
    HotspotRecord lastMap;
    public List localMaps = new ArrayList();
    public List displayedMaps = new ArrayList();
    public List availableMaps = new ArrayList();
    public List upgradedMaps = new ArrayList();
    Map nameCache = new HashMap();

    public static MapRepository getInstance() {
        if (instance == null) {
            synchronized (MapRepository.class) {
                if (instance == null) {
                    synchronized (MapRepository.class) {
                        instance = new MapRepository();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Names are cached per ssid, but a null or empty cached name is looked up again on every call.
     */
    private String lookupName(String ssid) {

        String name = (String) nameCache.get(ssid);
        if (TextUtils.isEmpty(name)) {
            name = WifiApplication.getInstance().getDownloadService().getCountryNameLocal(ssid);
            nameCache.put(ssid, name);
        }
        return name;

    }

    private void processList(List lsMaps) {
        checkUpdates(lsMaps);
    }

    /**
     * Local records that have a remote counterpart take the remote data and are marked
     * DOWNLOADED_UPGRADE. Records without one are marked DOWNLOADED. Every matched remote entry is
     * taken out of availableMaps, so a map never shows as both downloaded and available. Records
     * with no remote match at all are deleted from the store and disk and left out of the list.
     */
    private List mergeMaps(List dbMaps) {
        Iterator it = dbMaps.iterator();
        while (it.hasNext()) {
            HotspotRecord localRecord = (HotspotRecord) it.next();
            HotspotRecord remoteRecord = WifiApplication.getInstance().getDownloadService()
                    .findHotspot(localRecord);
            if (remoteRecord != null) {
                localRecord.setFileSize(remoteRecord.getFileSize());
                localRecord.setVersion(remoteRecord.getVersion());
                localRecord.setUpdateTime(remoteRecord.getUpdateTime());
                localRecord.setRemotePath(remoteRecord.getRemotePath());
                localRecord.setHotspotNumber(remoteRecord.getHotspotNumber());
                localRecord.setChecksum(remoteRecord.getChecksum());
                localRecord.setState(DownloadState.DOWNLOADED_UPGRADE.name());
                upgradedMaps.add(localRecord);
                removeAvailable(remoteRecord);
            } else {
                localRecord.setState(DownloadState.DOWNLOADED.name());
                remoteRecord = WifiApplication.getInstance().getDownloadService()
                        .findHotspotByCity(localRecord);
                if (remoteRecord != null) {
                    removeAvailable(remoteRecord);
                } else {
                    // no matching remote map any more
                    lastMap = localRecord;
                    removeMap(lastMap);
                    continue;
                }
            }
            displayedMaps.add(localRecord);
        }
        return displayedMaps;
    }

    private void removeAvailable(HotspotRecord remoteRecord) {
        Iterator iter = availableMaps.iterator();
        while (iter.hasNext()) {
            HotspotRecord available = (HotspotRecord) iter.next();
            if (remoteRecord.getCountryCode().equals(available.getCountryCode()) && remoteRecord.getCity().equals(available.getCity()))
                iter.remove();
        }
    }

    public void fillNames(HotspotRecord map) {
        String name = lookupName(map.getCountryCode());

        map.setName(name);
        map.setAddress(map.getCity());
    }

    public void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * An ALL-city local map is removed whenever its country's city list contains any city other than
     * ALL, and taken out of the list, so it is not merged and shown as downloaded.
     */
    protected void checkUpdates(List lsMaps) {
        Iterator it = lsMaps.iterator();
        while (it.hasNext()) {
            HotspotRecord tmpMap = (HotspotRecord) it.next();
            String type = tmpMap.getCity();
            if (MapDataDao.ALL.equals(type)) {
                String ssid = tmpMap.getCountryCode();
                List cities = WifiApplication.getInstance().getDownloadService()
                        .getCityList(ssid);
                Iterator iter = cities.iterator();
                while (iter.hasNext()) {
                    String city = (String) iter.next();
                    if (!MapDataDao.ALL.equals(city)) {
                        lastMap = tmpMap;
                        removeMap(lastMap);
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * availableMaps must be fetched before mergeMaps runs, because merging removes entries from
     * it. checkUpdates runs first and takes the maps it deletes out of localMaps. Names are filled before sorting because the comparator orders by name.
     */
    protected void reload() {
        displayedMaps.clear();
        upgradedMaps.clear();
        availableMaps = WifiApplication.getInstance().getDownloadService().getAllHotspots();
        localMaps = WifiApplication.getInstance().getDownloadStore().getAllHotspots();
        processList(localMaps);
        mergeMaps(localMaps);
        HotspotNameComparator comparator = new HotspotNameComparator();
        if (availableMaps != null && availableMaps.size() > 0) {
            fillAll();
            Collections.sort(availableMaps, comparator);
        }
        if (displayedMaps != null && displayedMaps.size() > 0) {
            this.fillDisplayed();
            Collections.sort(displayedMaps, comparator);
        }
    }

    protected void removeMap(HotspotRecord map) {
        WifiApplication.getInstance().getDownloadStore().deleteHotspot(map.getCountryCode(), map.getCity());
        String ssid = map.getCountryCode();
        String city = map.getCity();
        // The scope name is built from ssid and city. For example, ssid "abc" with city "X" gives
        // "abc-X.dat".
        String scopeDB = ssid + "-" + city + ".dat";
        WifiApplication.getInstance().getDownloadStore().deleteScope(scopeDB);
        deleteFile(map.getLocalPath());
    }

    public void fillAll() {
        Iterator iter = this.availableMaps.iterator();
        while (iter.hasNext()) {
            HotspotRecord map = (HotspotRecord) iter.next();
            fillNames(map);
        }

    }

    public boolean isCurrentDownload(HotspotRecord record) {
        String cache = HotspotListManager.getInstance().getCacheKey();
        if (!Utils.isEmpty(cache)) {
            // The key is split on the backspace character '\b', and at least four fields are
            // needed: field 2 is the ssid and field 3 the city code.
            String[] fields = cache.split("\b");
            String ssid = fields[2];
            String code = fields[3];
            if (record.getCountryCode().equals(ssid)) {
                if (MapDataDao.ALL.equals(record.getCity()))
                    return true;
                // An OTHERS map counts as current when any of its country's localized city names
                // equals the cached code. Any other city must equal the code exactly.
                if (MapDataDao.OTHERS.equals(record.getCity())) {
                    List lsCity = WifiApplication.getInstance().getDownloadService()
                            .getLocalizedCityNames(record.getCountryCode());
                    Iterator iter = lsCity.iterator();
                    while (iter.hasNext()) {
                        String city = (String) iter.next();
                        if (city.equals(code))
                            return true;
                    }
                    return false;
                } else {
                    if (record.getCity().equals(code))
                        return true;
                    else
                        return false;

                }
            } else
                return false;
        }
        return false;
    }

    public void fillDisplayed() {
        Iterator iter = this.displayedMaps.iterator();
        while (iter.hasNext()) {
            HotspotRecord map = (HotspotRecord) iter.next();
            fillNames(map);
        }
    }
}

/*
 * Keeps one lazily created helper that holds the device's last known location. At construction it
 * takes the GPS provider's cached fix and falls back to the network provider's. isBetterLocation
 * decides whether a new fix should replace a current one, weighing age first and then accuracy and
 * provider.
 */
package com.ixtetor.wifi.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.ixtetor.wifi.api.IxtetorManager;

public class LocationHelper {
    private static LocationHelper instance;
    
    /**
     * Package-private so that code in this package can replace it. It stays null if neither
     * provider had a cached fix at construction.
     */
    Location lastLocation;
    
    private Context context;
    private LocationManager locationManager;
    
    /**
     * Built during field initialisation with a reference to this helper, before the constructor
     * body runs.
     */
    private LocationListener listener = new LocationUpdateListener(this);
    
    /**
     * Double-checked lazy creation. The first call needs IxtetorManager to already hold a context.
     */
    public static LocationHelper getInstance() {
        if (instance == null){
            synchronized (WifiHelper.class) {
                if(instance == null){
                    instance = new LocationHelper(IxtetorManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    private LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation == null){
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

    }
    
    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null string.
     */
    private boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A null current fix always loses. A fix more than ten minutes newer wins, and one more than
     * ten minutes older loses. Otherwise a more accurate fix wins, and so does a newer one that is
     * no less accurate. A newer fix up to 200 worse also wins if it comes from the same provider.
     * Example: two minutes newer, accuracy 150 against 20, gives a delta of 130, so it wins only
     * on the same provider. The int cast truncates, so a fix 0.6 worse counts as equally accurate.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        final int TEN_MINUTES = 1000 * 60 * 10;
        if (currentBestLocation != null) {
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TEN_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TEN_MINUTES;
            boolean isNewer = timeDelta > 0;
            
            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            }

            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;
            boolean isFromSameProvider = stringsEqual( location.getProvider(), currentBestLocation.getProvider());

            if (accuracyDelta < 0) {
                return true;
            } else if (isNewer && (!isLessAccurate)) {
                return true;
            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                return true;
            }
            return false;
        }
        return true;
    }
    
    public Location getLastLocation(){
        return lastLocation;
    }
}

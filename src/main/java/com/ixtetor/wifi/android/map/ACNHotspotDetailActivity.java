/*
 * Shows the details of one hotspot with a small map. onCreate sets the layout and calls initViews,
 * which rebuilds a MapPlace from the intent extras and shows either the add or the remove favorite
 * button. It then decides from the active network whether to draw the map, fills the text views,
 * and attaches the button listeners. The dialog factories build AlertDialogs whose buttons go to
 * separate listener classes that receive this activity. Several fields have package access, so
 * other classes in this package can reach them. onStart and onStop open and close a statistics
 * session and a timed event.
 */
package com.ixtetor.wifi.android.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.maps.overlay.HotspotOverlayBuilder;
import app.maps.overlay.ManagedOverlay;
import app.maps.overlay.ManagedOverlayItem;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.map.data.PlaceCategory;
import com.ixtetor.wifi.android.map.favorite.FavoriteManager;
import com.ixtetor.wifi.android.settings.AppPreferences;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.List;

/**
 * MapActivity requires isRouteDisplayed to be implemented, and all four LocationListener callbacks
 * here are empty.
 */
@SuppressWarnings("deprecation")
public class ACNHotspotDetailActivity extends MapActivity implements LocationListener {

    private static String TAG = ACNHotspotDetailActivity.class.getSimpleName();
    
    /**
     * Hidden when there is no active network, when the mobile map is refused, or when the hotspot
     * has no coordinates.
     */
    MapView mapView;
    
    ManagedOverlay mapOverlay;
    
    /**
     * Null until initViews builds it from the intent extras, so checkNetworkAndShowMap and
     * updateDetails must run after that.
     */
    MapPlace hotspot;
    
    /**
     * Set in checkNetworkAndShowMap, so it and activeNetworkInfo describe the network when the
     * screen opened, not later changes.
     */
    ConnectivityManager connectivityManager;
    
    NetworkInfo activeNetworkInfo;
    
    AppPreferences settings;
    
    private TextView hotspotNameTextView;

    private TextView addressTextView;

    private TextView ssidTextView;
    
    private TextView mapTextView;
    
    /**
     * After initViews exactly one of the two favorite buttons is visible, chosen by
     * FavoriteManager.isFavorite.
     */
    Button favoriteAddButton;
    
    Button favoriteDeleteButton;
    
    private Button routeButton;
    
    /**
     * These listeners are built while the object is being constructed, with this passed in, and
     * are attached to the buttons only at the end of initViews.
     */
    private View.OnClickListener favoriteAddClickListener = new FavoriteAddClickListener(this);

    private View.OnClickListener favoriteDeleteClickListener = new ShowDeleteFavoriteDialogListener(this);

    private View.OnClickListener routeClickListener = new NetworkCheckClickListener(this);
    
    /**
     * The message is a string resource id; OK goes to ConnectHotspotListener and Cancel goes to
     * Use3gConfirmCancelListener.
     */
    Dialog createMessageDialog(int pMessageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(DrawableRes.dialog_icon);
        dialog.setTitle(StringIds.main_app_name);
        dialog.setMessage(pMessageId);
        dialog.setPositiveButton(StringIds.common_ok, new ConnectHotspotListener(this));
        dialog.setNegativeButton(StringIds.common_cancel, new Use3gConfirmCancelListener(this));
        return dialog.create();
    }    
    
    /**
     * The OK listener gets the place passed in rather than the hotspot field, so the removal acts
     * on whatever place the caller supplies.
     */
    final Dialog createConfirmDialog(String msg, MapPlace hotspot) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(DrawableRes.dialog_icon);
        dialog.setTitle(StringIds.main_app_name);
        dialog.setMessage(msg);
        dialog.setPositiveButton(StringIds.common_ok, new RemoveFavoriteListener(this, hotspot));
        dialog.setNegativeButton(StringIds.common_cancel, new RemoveFavoriteCancelListener(this));
        return dialog.create();
    }
    
    /**
     * Clearing the overlay list first means repeated calls still leave a single marker. The marker
     * uses hotspot.getLocation(), which initViews sets from the parsed coordinates, and the view
     * is centered there and redrawn with invalidate.
     */
    private void showHotspotOnMap(MapPlace hotspot) {
        mapView.preLoad();
        MapController mapController = mapView.getController();
        mapView.setBuiltInZoomControls(false);
        mapView.displayZoomControls(false);
        List mapOverlays = mapView.getOverlays();
        mapOverlays.clear();
        Drawable drawable = getResources().getDrawable(DrawableRes.searchitem);
        mapOverlay = new HotspotOverlayBuilder(this, this.mapView).createOverlay(drawable);
        mapOverlays.add(mapOverlay);
        mapOverlay.addItem(new ManagedOverlayItem(hotspot.getLocation(), hotspot.getHotspotName(), hotspot.getAddress()));
        mapController.setCenter(hotspot.getLocation());
        mapView.invalidate();
    }
    
    /**
     * Inflates the charge_confirmation layout so the dialog can hold both a message and a
     * checkbox. Checkbox changes go to HotspotToggleListener, and the OK and Cancel buttons go to
     * their own listeners.
     */
    final Dialog createChargeDialog(int pMessageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(DrawableRes.dialog_icon);
        dialog.setTitle(StringIds.main_app_name);
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(LayoutIds.charge_confirmation, null);
        CheckBox checkBox = (CheckBox) view.findViewById(IdRes.checkbox);
        TextView textView = (TextView) view.findViewById(IdRes.charge_message);
        textView.setText(pMessageId);
        dialog.setView(view);
        checkBox.setOnCheckedChangeListener(new HotspotToggleListener(this, checkBox));
        dialog.setTitle(getString(StringIds.main_app_name));
        dialog.setPositiveButton(StringIds.common_ok, new HotspotMapUseConfirmListener(this));
        dialog.setNegativeButton(StringIds.common_cancel, new HotspotStopListener(this));
        return dialog.create();
    }
    
    /**
     * Builds the address line from the street address, the city with its first letter capitalized,
     * and the local country name from the download service; "12 Main St", "paris" and "France"
     * give "12 Main St, Paris, France".
     */
    private void updateDetails() {
        ssidTextView.setText(hotspot.getSsid());
        hotspotNameTextView.setText(hotspot.getHotspotName());
        WifiApplication app = WifiApplication.getInstance();
        String country = app.getDownloadService().getCountryNameLocal(hotspot.getCountry());
        /**
         * City to print in uppercase
         */
        String city = hotspot.getCity();
        // Only the city's first letter is upper-cased
        // ("paris" becomes "Paris"). An empty string throws StringIndexOutOfBoundsException, and
        // null throws NullPointerException.
        String cityUppercase = city.toUpperCase().charAt(0) + city.substring(1);
        String hotspotAddress = hotspot.getAddress();
        String address = hotspotAddress + ", " + cityUppercase + ", " + country;
        addressTextView.setText(address);
        // This is an exact string comparison, so only the literal "0.0" counts as missing; "0" or
        // "0.00" would not. Because it runs after checkNetworkAndShowMap, it hides the map even if
        // the network check showed it.
        if (hotspot.getLatitude().equals("0.0") || hotspot.getLongitude().equals("0.0")) {
            mapView.setVisibility(View.GONE);
            routeButton.setEnabled(false);
            mapTextView.setText(StringIds.map_detail_no_gps_location);
        }
    }
    
    /**
     * Has only an OK button, handled by InfoDialogOkListener.
     */
    final Dialog createInfoDialog(int pMessageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(DrawableRes.dialog_icon);
        dialog.setTitle(StringIds.main_app_name);
        dialog.setMessage(pMessageId);
        dialog.setPositiveButton(StringIds.common_ok, new InfoDialogOkListener(this));
        return dialog.create();
    }
    
    /**
     * Wifi and any other network type but mobile always load the map. Mobile loads it unless the
     * confirmation is needed and MapState is disabled. With no active network the map is hidden.
     * Exceptions are printed and swallowed, so the screen still opens.
     */
    private void checkNetworkAndShowMap() {
        // Any exception in the network lookup or the map setup ends up here, so a map failure
        // leaves the screen without a map instead of closing it.
        try {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (WifiApplication.getInstance().isUse3gConfirmNeeded()) {
                        if (MapState.getInstance().isEnabled()) {
                            showHotspotOnMap(hotspot);
                        } else {
                            mapView.setVisibility(View.GONE);
                            mapTextView.setText(StringIds.map_detail_no_map);
                        }
                    }
                    else {
                        showHotspotOnMap(hotspot);
                    }
                } else {
                    showHotspotOnMap(hotspot);
                }
            } else {
                mapView.setVisibility(View.GONE);
                mapTextView.setText(StringIds.map_detail_no_map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each call starts a new BackgroundTaskThread that receives this activity.
     */
    final void startBackgroundTask() {
        Thread backgoundTask = new BackgroundTaskThread(this);
        backgoundTask.start();
    }
    
    /**
     * Must run after setContentView, because every findViewById here looks in that layout.
     */
    public void initViews() {
        hotspotNameTextView = (TextView) findViewById(IdRes.hotspot_name);
        addressTextView = (TextView) findViewById(IdRes.address_hotspot);
        ssidTextView = (TextView) findViewById(IdRes.ssid_hotspot);
        favoriteAddButton = (Button) findViewById(IdRes.btn_favorite_add);
        favoriteDeleteButton = (Button) findViewById(IdRes.btn_favorite_remove);
        routeButton = (Button) findViewById(IdRes.btn_route);
        mapView = (MapView) findViewById(IdRes.hotspt_detail_map);
        mapTextView = (TextView) findViewById(IdRes.map_text);
        // Rebuild the hotspot from the intent extras
        Intent intent = getIntent();
        // Integer extras fall back to 0 when absent.
        int _id = intent.getIntExtra(HotspotDatabase.idColumn, 0);
        String latitude = intent.getStringExtra(HotspotDatabase.latitudeColumn);
        String longitude = intent.getStringExtra(HotspotDatabase.longitudeColumn);
        int opId = intent.getIntExtra(HotspotDatabase.opIdColumn, 0);
        String hotspotName = intent.getStringExtra(HotspotDatabase.hotspotNameColumn);
        String hotspotSSID = intent.getStringExtra(HotspotDatabase.hotspotSsidColumn);
        int hotspotType = intent.getIntExtra(HotspotDatabase.hotspotTypeColumn, 0);
        String address = intent.getStringExtra(HotspotDatabase.addressColumn);
        String zip = intent.getStringExtra(HotspotDatabase.zipColumn);
        String city = intent.getStringExtra(HotspotDatabase.cityColumn);
        String country = intent.getStringExtra(HotspotDatabase.countryColumn);
        String op_location_id = intent.getStringExtra(HotspotDatabase.locationIdColumn);
        hotspot = new MapPlace();
        hotspot.setId(_id);
        hotspot.setLatitude(latitude);
        hotspot.setLongitude(longitude);
        // Converts degrees to the integer microdegrees GeoPoint uses, for example "48.8566" gives
        // 48856600, and the cast truncates toward zero. A missing or non-numeric coordinate makes
        // parseDouble throw, and nothing here catches it.
        GeoPoint point = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6),
                (int) (Double.parseDouble(longitude) * 1E6));
        hotspot.setLocation(point);
        hotspot.setOpId(opId);
        hotspot.setHotspotName(hotspotName);
        hotspot.setSsid(hotspotSSID);
        hotspot.setCategory(PlaceCategory.fromCode(hotspotType));
        hotspot.setAddress(address);
        hotspot.setZip(zip);
        hotspot.setCity(city);
        hotspot.setCountry(country);
        hotspot.setLocationId(op_location_id);
        FavoriteManager favoriteManager = FavoriteManager.getInstance();
        // The favorite check uses the MapPlace that was just rebuilt, so every field it might
        // compare is already set.
        boolean isFavorite = favoriteManager.isFavorite(hotspot);
        if (isFavorite) {
            favoriteAddButton.setVisibility(View.GONE);
        } else {
            favoriteDeleteButton.setVisibility(View.GONE);
        }
        // The network check comes before updateDetails so that the no-coordinates case can
        // override the map visibility. Listeners are attached last, once the hotspot exists.
        checkNetworkAndShowMap();
        updateDetails();
        favoriteAddButton.setOnClickListener(favoriteAddClickListener);
        routeButton.setOnClickListener(routeClickListener);
        favoriteDeleteButton.setOnClickListener(favoriteDeleteClickListener);
    }
    
    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map.
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(LayoutIds.hotspot_detail_view);
        setTitle(StringIds.title_hotspot_detail);
        settings = new AppPreferences();
        initViews();
    }
   
    @Override
    protected void onDestroy() {
        // Only delegates; nothing is released here.
        super.onDestroy();
    }

    /**
     * These callbacks are empty, and this class registers for no location updates.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // added statistics start session
        WifiApplication app = WifiApplication.getInstance();
        // The timed event started with the flag true is ended by name in onStop, so the two
        // strings must stay identical.
        app.getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View Hotspot Detail Page", true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // added statistics end session
        WifiApplication.getInstance().getStatistics().endTimedEvent(
                "View Hotspot Detail Page");
        WifiApplication app = WifiApplication.getInstance();
        app.getStatistics().endSession(this);
    }
}

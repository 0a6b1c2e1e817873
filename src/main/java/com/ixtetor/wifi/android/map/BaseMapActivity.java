/*
 * Abstract base for the hotspot map screens. It wires a search form of text fields and country,
 * city and category spinners. Form searches and nearby searches run on new threads, and their
 * runnables post results back through runOnUiThread. It finds the device position from the GPS and
 * network providers before searching nearby, and it picks the map or the list screen by network
 * type. Package helper listeners and runnables read and write its package-private fields, mostly
 * the three progress dialogs and the searching flag. bindViews must run before initData,
 * restoreState, clearInputs or any setup method, because they use the bound views. Subclasses
 * supply showRecords, onLocationFound and resetResults.
 */
package com.ixtetor.wifi.android.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.CategoryItem;
import com.ixtetor.wifi.android.map.data.PlaceCategory;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.map.download.HotspotDbManager;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.util.Utils;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMapActivity extends MapActivity {
    private static final String TAG = BaseMapActivity.class.getSimpleName();
    
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity.
     * scheduleLocationTimeout posts the location timeout through it.
     */
    protected Handler handler = new Handler();
    LocationManager locationManager;
    /**
     * Set by MapLocationListener when a fix arrives, just before the nearby search starts.
     */
    Location lastLocation;
    /**
     * progressDialog shows while locating, nearbyProgressDialog during a nearby search and
     * searchDialog during a form search. Helper runnables and onStop dismiss them and set them to
     * null.
     */
    Dialog progressDialog;
    Dialog nearbyProgressDialog;
    Dialog searchDialog;
    
    //Search vars
    boolean searching = false;
    
    /**
     * Both listeners are built in field initializers with this, so they exist before onCreate.
     * requestLocation registers the one locationListener with both providers, and a single
     * removeUpdates drops it from both.
     */
    LocationListener locationListener = new MapLocationListener(this);
    DialogInterface.OnCancelListener cancelListener = new CancelLocationUpdatesListener(this);

    /**
     * Read by checkNetworkAndConnect for the user's choice about using 3G.
     */
    private AppPreferences settingsHelper = new AppPreferences();
    protected EditText searchInput;

    public LinearLayout searchHotspotLayout;
    public EditText hotspotNameEdit;
    public EditText locationAddressEdit;
    public Spinner countrySpinner;
    public Spinner citySpinner;
    public Spinner locationTypeSpinner;
    public Button searchButton;
    public Button managerButton;
    public TextView downloadNumText;
    /**
     * Filled by restoreState and read by selectCountry, selectCity and setLocationTypeAdapter to
     * preselect spinner entries. selectCountry never writes selectedCountry back.
     */
    public String selectedCountry;
    public String selectedCity;
    public CategoryItem selectedLocationType;

    private ImageView emptyBackground;
    private LinearLayout searchFromInput;

    /**
     * Reads the form and trims each value. TextUtils.isEmpty guards null, so null or empty text is
     * passed on unchanged. A search needs mounted external storage and a selected country. The
     * country's display name is mapped to a country code, and startSearch gets the code, not the
     * name. For example, "  Cafe  " is passed on as "Cafe".
     */
    private void runSearchFromInput() {
        String hotspotString = hotspotNameEdit.getText().toString();
        if (!TextUtils.isEmpty(hotspotString)) {
            hotspotString = hotspotString.trim();
        }
        String locationString = locationAddressEdit.getText().toString();
        if (!TextUtils.isEmpty(locationString)) {
            locationString = locationString.trim();
        }
        String countryString = getSelectedCountry();
        if (!TextUtils.isEmpty(countryString)) {
            countryString = countryString.trim();
        }
        String cityString = getSelectedCity();
        if (!TextUtils.isEmpty(cityString)) {
            cityString = cityString.trim();
        }
        // getSelectedItem gives null when the category spinner has no selection, and that null is
        // passed to startSearch.
        CategoryItem selectedItem = (CategoryItem)locationTypeSpinner.getSelectedItem();
        String status = Environment.getExternalStorageState();
        // Any storage state other than MEDIA_MOUNTED, such as removed or shared, shows the
        // external storage message and no search starts.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            if (Utils.isEmpty(countryString)) {
                showErrorDialog(StringIds.map_no_hotspot_file);
            } else {
                String countryCode = WifiApplication.getInstance().getDownloadService().getCountryCodeByName(countryString);
                startSearch(hotspotString, locationString, countryCode, cityString, selectedItem);
            }
        } else {
            showMessageDialog(StringIds.external_storage_null);
        }
    }

    /**
     * Shown by requestLocation when neither GPS nor network location is enabled. Unlike the
     * settings dialog below, Back can still close it.
     */
    private void showNoLocationServiceDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(StringIds.map_no_location_service)
                     .setNegativeButton(StringIds.common_cancel, new NoLocationServiceCancelListener(this))
                     .setPositiveButton(getString(StringIds.common_ok), new OpenLocationSettingsListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    // Lets helper classes of this package open the private location settings dialog.
    static void promptLocationSettings(BaseMapActivity activity) {
        activity.showLocationSettingsDialog();
    }

    private void scheduleLocationTimeout() {
        // Runs ClearLocationUpdatesRunnable on the handler after 7 × 1000 = 7000 ms. This gives
        // the providers seven seconds to deliver a fix while the locating dialog shows.
        handler.postDelayed(new ClearLocationUpdatesRunnable(this), 7 * 1000);
    }

    /**
     * Picks its message by GPS state. With GPS off, it asks the user to turn GPS on and offers
     * settings or cancel. With GPS on, it reports that no position was found, and the dialog can
     * only be closed with OK because it is made non-cancelable.
     */
    private void showLocationSettingsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            dialogBuilder.setMessage(StringIds.map_please_turn_on_gps)
                         .setNegativeButton(StringIds.common_cancel, new TurnOnGpsCancelListener(this))
                         .setPositiveButton(getString(StringIds.common_ok), new OpenGpsSettingsListener(this));
        } else {
            dialogBuilder.setMessage(StringIds.map_can_not_get_position)
                         .setCancelable(false)
                         .setPositiveButton(getString(StringIds.common_ok), new NoPositionOkListener(this));
        }
        dialogBuilder.create().show();
    }

    // Lets helper classes of this package start the private search from the input fields.
    static void runInputSearch(BaseMapActivity activity) {
        activity.runSearchFromInput();
    }

    /**
     * Returns a new list, so the caller's list is not changed. Places whose latitude or
     * longitude is exactly "0.0" are removed. Null input gives null. Every element must be a
     * MapPlace with a non-null latitude and longitude, or equals throws.
     */
    public List filterValidRecords(List records) {
        if (records != null) {
            List filteredList = new ArrayList(); 
            filteredList.addAll(records);
            // Removing through the iterator lets elements be dropped while the loop is running
            // without a ConcurrentModificationException.
            Iterator iterator = filteredList.iterator();
            while (iterator.hasNext()) {
                MapPlace place = (MapPlace)iterator.next();
                // Coordinates are compared as exact strings. Text such as "0" or "0.00" is kept,
                // and only the exact text "0.0" is dropped.
                if (place.getLatitude().equals("0.0") || place.getLongitude().equals("0.0")) {
                    iterator.remove();
                }
            }
            return filteredList;
        } else {
            return null;
        }
    }

    /**
     * Counts 0 and 1 share the zero-or-one string, formatted with the real count, and larger
     * counts use the n-records string. Any non-zero count shows the records with editing allowed.
     * A positive count then calls resetResults and copies the manager's description into
     * searchInput when both exist. Example: count 4 toasts the n-records text with 4, shows the
     * list, resets, then sets the description.
     */
    protected void onSearchResult(int count, List records) {
        if (count == 0) {
            Toast.makeText(this, getString(StringIds.f_map_0_1_record_found, new Object[] { Integer.valueOf(count) }), Toast.LENGTH_SHORT).show();
        } else if (count == 1) {
            Toast.makeText(this, getString(StringIds.f_map_0_1_record_found, new Object[] { Integer.valueOf(count) }), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(StringIds.f_map_n_records_found, new Object[] { Integer.valueOf(count) }), Toast.LENGTH_SHORT).show();
        }
        if (count != 0) {
            showRecords(records, true);
        }
        if (count > 0) {
            resetResults();
            String description = HotspotListManager.getInstance().getDescription();
            if (!Utils.isEmpty(description) && searchInput != null) {
                searchInput.setText(description);
            }
        }
    }
    
    protected abstract void onLocationFound(GeoPoint currentLocation);

    /**
     * getCityList also replaces the city adapter, so the list searched here is the one now in the
     * spinner. A selectedCity missing from that list falls back to the first entry.
     */
    public void selectCity(String countryName) {
        List cityList = getCityList(countryName);
        int cityIndex = cityList.indexOf(selectedCity);
        if (cityIndex == -1) {
            citySpinner.setSelection(0, true);
        } else {
            citySpinner.setSelection(cityIndex, true);
        }
    }

    /**
     * The searching flag makes this call do nothing while a search is running, and SearchTask
     * clears the flag after posting its result. The progress dialog is indeterminate and not
     * cancelable. It stays until SearchResultUpdater or onStop dismisses it.
     */
    protected void startSearch(String hotspotName, String locationName, String countryCode, String city, CategoryItem locationType) {
        if (!searching) {
            searching = true;
            searchDialog = ProgressDialog.show(this, null, getString(StringIds.map_searching), true, false, null);
            Thread searchThread = new Thread(new SearchTask(this, hotspotName, locationName, countryCode, city, locationType));
            searchThread.start();
        }
    }

    public abstract void showRecords(List<MapPlace> places, boolean allowEdit);

    /**
     * Maps the country display name to a code and loads the stored city names for that code. It
     * then localizes the names and installs the result in the city spinner as a side effect. A
     * null localized list is replaced by an empty one, so the returned list is never null.
     */
    public List getCityList(String countryName) {
        String countryCode = WifiApplication.getInstance().getDownloadService().getCountryCodeByName(countryName);
        List cityList = WifiApplication.getInstance().getDownloadStore().getCityNames(countryCode);
        List localizedCityList = WifiApplication.getInstance().getDownloadService().getCityNamesFor(countryCode, cityList);
        if (localizedCityList == null) {
             localizedCityList = new ArrayList();
        }
        setCityAdapter(localizedCityList);
        return localizedCityList;
    }

    /**
     * Must run after a layout with these ids is set, because findViewById returns null for ids it
     * cannot find. bindCountrySpinner also attaches countrySelectedListener.
     */
    public void bindViews() {
        searchHotspotLayout = (LinearLayout)findViewById(IdRes.searchHotspotLayout);
        hotspotNameEdit = (EditText)findViewById(IdRes.hotspot_name);
        locationAddressEdit = (EditText)findViewById(IdRes.location_address);
        bindCountrySpinner();
        bindCitySpinner();
        locationTypeSpinner = (Spinner)findViewById(IdRes.location_type);
        managerButton = (Button)findViewById(IdRes.map_btn_manager);
        searchButton = (Button)findViewById(IdRes.map_btn_search);
        downloadNumText = (TextView)findViewById(IdRes.map_download_num);
        emptyBackground = (ImageView)findViewById(IdRes.empty_background);
        searchFromInput = (LinearLayout)findViewById(IdRes.search_background);
    }

    /**
     * Request code 97323 retries locating if either provider is now enabled, while 13432 retries
     * only if GPS is enabled. If the needed provider is still off, nothing happens. All other
     * codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 97323) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                requestLocation();
            }
        } else if (requestCode == 13432) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocation();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestLocation, showLocationSettingsDialog and onActivityResult use this manager, so
        // onCreate must run before them.
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Closes any progress dialog that is still showing when the activity stops. progressDialog and
     * searchDialog are set to null only if they were showing, while nearbyProgressDialog is set to
     * null in every case.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (nearbyProgressDialog != null && nearbyProgressDialog.isShowing()) {
            nearbyProgressDialog.dismiss();
        }
        nearbyProgressDialog = null;
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }

    /**
     * A null point is ignored. On the UI thread, runOnUiThread runs the dialog step at once, so
     * the progress dialog is up before the lookup thread starts. NearbySearchTask then posts the
     * result back.
     */
    protected void searchNearby(GeoPoint location) {
        if (location != null) {
            runOnUiThread(new NearbyProgressRunnable(this));
            Thread searchThread = new Thread(new NearbySearchTask(this, location));
            searchThread.start();
        }
    }

    /**
     * An empty list gives an empty spinner, whose selected item is then null.
     */
    public void setCountryAdapter(List countryList) {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countryList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
    }

    /**
     * The list must not be empty, because both branches call get. A saved selectedCountry found in
     * the list is selected; an empty or unknown one falls back to index 0. Example: with [France,
     * Spain] and Spain saved, the index is 1 and Spain is returned. The local variable hides the
     * field of the same name.
     */
    public String selectCountry(List countryList) {
        setCountryAdapter(countryList);
        int countryIndex;
        if (!Utils.isEmpty(selectedCountry)) {
            countryIndex = countryList.indexOf(selectedCountry);
        } else {
            countryIndex = -1;
        }
        String selectedCountry;
        if (countryIndex == -1) {
            countrySpinner.setSelection(0, true);
            selectedCountry = (String)countryList.get(0);
        } else {
            countrySpinner.setSelection(countryIndex, true);
            selectedCountry = (String)countryList.get(countryIndex);
        }
        return selectedCountry;
    }

    /**
     * Back cannot close this dialog. OK goes to LaunchActivityListener and Cancel to
     * CloseDialogListener.
     */
    public void showErrorDialog(int messageId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new LaunchActivityListener(this));
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new CloseDialogListener(this));
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Like showErrorDialog, but with only an OK button, handled by MessageDialogOkListener.
     */
    public void showMessageDialog(int messageId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new MessageDialogOkListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Unlike setCountryAdapter, this builds the adapter on the application context instead of the
     * activity.
     */
    public void setCityAdapter(List cityList) {
        ArrayAdapter adapter = new ArrayAdapter(WifiApplication.getAppContext(), android.R.layout.simple_spinner_item, cityList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapter);
    }

    /**
     * Returns the dialog without showing it, so callers must call show. The message goes into the
     * inflated layout's text view, not the builder's message. Checkbox changes go to
     * SettingToggleListener, which is given the checkbox itself.
     */
    public Dialog createChargeDialog(int messageId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        LayoutInflater inflater = LayoutInflater.from(this);
        View chargeLayout = inflater.inflate(LayoutIds.charge_confirmation, null);
        CheckBox robotCheckBox = (CheckBox)chargeLayout.findViewById(IdRes.checkbox);
        TextView textViewCountry = (TextView)chargeLayout.findViewById(IdRes.charge_message);
        textViewCountry.setText(messageId);
        dialogBuilder.setView(chargeLayout);
        robotCheckBox.setOnCheckedChangeListener(new SettingToggleListener(this, robotCheckBox));
        dialogBuilder.setPositiveButton(StringIds.common_ok, new MapDoubleConfirmListener(this));
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new StopMapListener(this));
        return dialogBuilder.create();
    }

    /**
     * Called by the manager, search and background click listeners before they act, and by
     * onSearchResult after a positive count.
     */
    protected abstract void resetResults();

    /**
     * Returned without being shown. OK goes to EnableMapListener and Cancel to DisableMapListener.
     */
    public Dialog createRetryDialog(int messageId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new EnableMapListener(this));
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new DisableMapListener(this));
        return dialogBuilder.create();
    }

    /**
     * Shown by NearbyResultRunnable when a nearby search returns null or no records. Back cannot
     * close it.
     */
    public void showNoNearbyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        builder.setMessage(StringIds.map_no_nearby_database);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.common_ok, new NoNearbyOkListener(this));
        builder.setNegativeButton(StringIds.common_cancel, new NoNearbyCancelListener(this));
        builder.create().show();
    }

    /**
     * A notice with only a Cancel button, returned without being shown.
     */
    public Dialog createNoticeDialog(int messageId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new NoticeCancelListener(this));
        return dialogBuilder.create();
    }

    /**
     * With both providers off, it only shows the no-service dialog. Otherwise it shows a
     * cancelable locating dialog whose cancel goes to cancelListener, registers the shared
     * listener with both providers and starts the seven-second timeout. The first fix from either
     * provider makes MapLocationListener remove the listener from both.
     */
    public void requestLocation() {
        //Check if GPS or Network is enabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && 
            !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showNoLocationServiceDialog();
        } else {
            //Show progress dialog.
            progressDialog = ProgressDialog.show(this, 
                                                 null, 
                                                 getString(StringIds.map_locating_position), 
                                                 true, 
                                                 true, 
                                                 cancelListener);

            // The arguments are a minimum interval in milliseconds and a minimum distance in
            // meters: 300000 ms is five minutes, and the distance is 100 m.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 100, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 100, locationListener);
            //Wait for a certain period to see if we can get GPS.
            scheduleLocationTimeout();
        }
    }

    /**
     * No active network, or a type other than mobile or Wi-Fi, opens the hotspot list. Wi-Fi opens
     * the map. On mobile, if no confirmation is needed or 3G use is allowed, the map opens.
     * Otherwise the charge dialog is shown, except when ConfirmOnlyWhenRoaming is "true" and the
     * device is not roaming. Any exception, including a null config value reaching
     * equalsIgnoreCase, falls back to the hotspot list.
     */
    protected void checkNetworkAndConnect() {
        try {
            ConnectivityManager conn = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (WifiApplication.getInstance().isUse3gConfirmNeeded()) {
                        if (!settingsHelper.isUse3g()) {
                            String confirmOnlyWhenString = ConfigDatabase.getInstance().getValue("ConfirmOnlyWhenRoaming");
                            if (confirmOnlyWhenString.equalsIgnoreCase("true")) {
                                TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                                if (telManager.isNetworkRoaming()) {
                                    createChargeDialog(StringIds.map_use_3g_notice).show();
                                } else {
                                    startMainActivity();
                                }
                            } else {
                                createChargeDialog(StringIds.map_use_3g_notice).show();
                            }
                        } else {
                            startMainActivity();
                        }
                    } else {
                        startMainActivity();
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    startMainActivity();
                } else {
                    startHotspotListActivity();
                }
            } else {
                startHotspotListActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            startHotspotListActivity();
        }
    }

    /**
     * Skipped when this activity already is an ACNMapActivity. MapState is enabled before the
     * start. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the
     * target in the task.
     */
    protected void startMainActivity() {
        if (!(this instanceof ACNMapActivity)) {
            Intent intent = new Intent(this, WifiApplication.getInstance().getMapActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MapState.getInstance().setEnabled(true);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * MapActivity requires this method; false reports that no route is displayed.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Skipped when this activity already is an ACNHotspotListActivity. Unlike startMainActivity,
     * it leaves MapState unchanged.
     */
    protected void startHotspotListActivity() {
        if (!(this instanceof ACNHotspotListActivity)) {
            Intent intent = new Intent(this, WifiApplication.getInstance().getHotspotListActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * countrySelectedListener is a field initializer, so it is already set when views are bound.
     */
    public void bindCountrySpinner() {
        countrySpinner = (Spinner)findViewById(IdRes.country);
        countrySpinner.setOnItemSelectedListener(countrySelectedListener);
    }

    public void bindCitySpinner() {
        citySpinner = (Spinner)findViewById(IdRes.city);
    }

    /**
     * Loads the stored country codes, localizes and sorts the names, preselects a country, then
     * loads and preselects its cities. For example, [Spain, France] sorts to [France, Spain]. With
     * no names, it shows the no-hotspot-file error and empties both spinners, which skips
     * selectCountry because that method needs a non-empty list. In both cases the category spinner
     * is reloaded and the download count is hidden.
     */
    public void initData() {
        List countryList = WifiApplication.getInstance().getDownloadStore().getCountryCodes();
        List localizedCountryList = WifiApplication.getInstance().getDownloadService().getCountryNamesLocal(countryList);
        if (localizedCountryList != null && localizedCountryList.size() != 0) {
            Collections.sort(localizedCountryList);
            String selectedCountry = selectCountry(localizedCountryList);
            selectCity(selectedCountry);
        } else {
            showErrorDialog(StringIds.map_no_hotspot_file);
            List emptyCountryList = new ArrayList();
            setCountryAdapter(emptyCountryList);
            setCityAdapter(emptyCountryList);
        }
        setLocationTypeAdapter();
        hideDownloadNum();
    }

    /**
     * The categories are loaded fresh on each call. A saved selectedLocationType is selected by
     * its own index, so that index must match its position in the loaded list.
     */
    public void setLocationTypeAdapter() {
        List items = PlaceCategory.loadCategories(this);
        CheckableSpinnerAdapter adapter = new CheckableSpinnerAdapter(this, LayoutIds.icon_spinner_dropdown_item, IdRes.imageView, IdRes.textView);
        adapter.setItems(items);
        locationTypeSpinner.setAdapter(adapter);
        if (selectedLocationType != null) {
            locationTypeSpinner.setSelection(selectedLocationType.getIndex(), true);
        }
    }

    public void hideDownloadNum() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        downloadNumText.setVisibility(View.INVISIBLE);
    }

    /**
     * Country selection changes go to a SpinnerSelectionListener built with this activity.
     */
    AdapterView.OnItemSelectedListener countrySelectedListener = new SpinnerSelectionListener(this);

    public void setupManagerButton() {
        managerButton.setOnClickListener(new ManagerClickListener(this));
    }

    public void setupSearchButton() {
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Null when the country spinner has no selection, for example after clearInputs empties it.
     */
    public String getSelectedCountry() {
        return (String)countrySpinner.getSelectedItem();
    }

    public String getSelectedCity() {
        return (String)citySpinner.getSelectedItem();
    }

    /**
     * Clears the form when there are no stored countries, no cache key or no searchInput.
     * Otherwise it fills only the two text fields directly. Country, city and category go into the
     * selected* fields and take effect when initData later runs the selection methods.
     */
    public void restoreState() {
        String cacheKey = HotspotListManager.getInstance().getCacheKey();
        if (WifiApplication.getInstance().getDownloadStore().getCountryCodes().size() <= 0 ||
            Utils.isEmpty(cacheKey) || searchInput == null) {
            clearInputs();
        } else {
            // The key is split on the backspace character into name, address, country code, city
            // and category label. It needs five fields, or the index reads below throw. split
            // drops trailing empty fields, so an empty category label also makes the key too
            // short.
            String[] cacheKeySplit = cacheKey.split("\b");
            hotspotNameEdit.setText(cacheKeySplit[0]);
            locationAddressEdit.setText(cacheKeySplit[1]);
            String countryCode = cacheKeySplit[2];
            selectedCountry = HotspotDbManager.getInstance().getCountryNameLocal(countryCode);
            selectedCity = cacheKeySplit[3];
            selectedLocationType = PlaceCategory.findByLabel(cacheKeySplit[4]);
        }
    }

    /**
     * Empties both location spinners but reloads the category spinner. selectedLocationType is not
     * cleared, so a saved category is still preselected.
     */
    public void clearInputs() {
        List emptyCountryList = new ArrayList();
        setCountryAdapter(emptyCountryList);
        setCityAdapter(emptyCountryList);
        setLocationTypeAdapter();
        hotspotNameEdit.setText("");
        locationAddressEdit.setText("");
    }

    /**
     * setOnClickListener makes the search area clickable. EmptyClickListener does nothing, so taps
     * there are consumed with no effect.
     */
    public void setupBackgroundClick() {
        searchFromInput.setOnClickListener(new EmptyClickListener(this));
    }

    public void setupEmptyBackground() {
        // Taps on the empty background call resetResults through this listener.
        emptyBackground.setOnClickListener(new BackgroundClickListener(this));
    }

    /**
     * Empty by default, like onSearchEnd; subclasses may override them.
     */
    public void onSearchStart() {
    }

    public void onSearchEnd() {
    }

    /**
     * Cannot be dismissed by Back. OK goes to NoHotspotFileOkListener.
     */
    public void showNoHotspotFileDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(DrawableRes.dialog_icon);
        dialogBuilder.setTitle(StringIds.main_app_name);
        dialogBuilder.setMessage(StringIds.map_no_hotspot_file);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(StringIds.common_ok, new NoHotspotFileOkListener(this));
        dialogBuilder.setNegativeButton(StringIds.common_cancel, new NoHotspotFileCancelListener(this));
        dialogBuilder.create().show();
    }
}

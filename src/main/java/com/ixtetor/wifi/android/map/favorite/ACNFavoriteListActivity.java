/*
 * Shows the user's favorite hotspots in a list, opens a hotspot's detail screen on tap, and asks
 * for confirmation before removing one on long press. onCreate gets the connectivity service,
 * loads favorites from FavoriteManager into an adapter, and wires the click and long-click
 * listeners. The listener classes in this package read and write this activity's package-visible
 * fields directly. The item click listener sets selectedHotspot before any charge or map-use
 * dialog appears, and those dialogs' buttons then pass it to openHotspot. onStart and onStop open
 * and close a statistics session and a timed page-view event.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.HotspotDatabase;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.settings.AppPreferences;

import java.util.List;

public class ACNFavoriteListActivity extends Activity {
    private String tag = ACNFavoriteListActivity.class.getSimpleName();
    
    AppPreferences settings;
    NetworkInfo activeNetwork;
    ConnectivityManager connectivityManager;
    ListView listView;
    /**
     * Set by the item click listener on each tap and read later by every dialog button that opens
     * a hotspot, so it holds the last tapped row.
     */
    MapPlace selectedHotspot;
    /**
     * Indexed by list position in both click listeners, so it must be the same list the current
     * adapter shows; onResume and the remove listener replace both together.
     */
    List  hotspots;
    ArrayAdapter adapter;
    
    
    /**
     * Created during field initialisation with this; the listener constructors only store the
     * reference, so nothing on the activity is used before onCreate.
     */
    AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteItemLongClickListener(this);
    /**
     * @param messageId the resource id of the string to be displayed in the dialog
     * @return the alert dialog asking the user to confirm the use of the map
     */
    Dialog buildMessageDialog(int messageId) {
        // OK enables the map and records 3G use as accepted; Cancel disables the map. Both buttons
        // still open selectedHotspot.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        builder.setMessage(messageId);
        builder.setPositiveButton(StringIds.common_ok, new ConfirmMapUseListener(this));
        builder.setNegativeButton(StringIds.common_cancel, new DeclineMapUseListener(this));
        return builder.create();
    }
    
    /**
     * Displays a confirm dialog for handling the removal of a favorite
     * @param message the message to be displayed
     * @param place the hotspot to be removed
     * @return the dialog to be displayed
     */
    final Dialog buildConfirmDialog(String message, MapPlace place) {
        // OK removes the given place and refreshes the list; Cancel only lets the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        builder.setMessage(message);
        builder.setPositiveButton(StringIds.common_ok, new RemoveFavoriteListener(this, place));
        builder.setNegativeButton(StringIds.common_cancel, new DialogCancelListener(this));
        return builder.create();
    }
    
    private void initListView() {
        // get a handle to the list view
        listView = (ListView) findViewById(android.R.id.list);
    }
    
    // Opens the detail screen for the given hotspot
    void openHotspot(MapPlace place) {
        Intent intent = new Intent(this, 
                WifiApplication.getInstance().getHotspotDetailActivityClass());
        // Each hotspot field goes in as an extra keyed by its HotspotDatabase column name. The
        // category is sent as its code rather than as the enum.
        intent.putExtra(HotspotDatabase.idColumn, place.getId());
        intent.putExtra(HotspotDatabase.latitudeColumn, place.getLatitude());
        intent.putExtra(HotspotDatabase.longitudeColumn, place.getLongitude());
        intent.putExtra(HotspotDatabase.opIdColumn, place.getOpId());
        intent.putExtra(HotspotDatabase.hotspotNameColumn, place.getHotspotName());
        intent.putExtra(HotspotDatabase.hotspotSsidColumn, place.getSsid());
        intent.putExtra(HotspotDatabase.hotspotTypeColumn, place.getCategory().getCode());
        intent.putExtra(HotspotDatabase.addressColumn, place.getAddress());
        intent.putExtra(HotspotDatabase.zipColumn, place.getZip());
        intent.putExtra(HotspotDatabase.cityColumn, place.getCity());
        intent.putExtra(HotspotDatabase.countryColumn, place.getCountry());
        intent.putExtra(HotspotDatabase.locationIdColumn, place.getLocationId());
        startActivity(intent);
    }
    
    /**
     * This is the dialog which is displayed when a user tries to open a hotspot with a cellular connection
     * @param messageId the resource id of the string to be displayed in the dialog
     * @return the dialog which is to be displayed
     */
    final Dialog buildChargeDialog(int messageId) {
        // The body is an inflated layout with a remember-choice checkbox. Toggling the box stores
        // its state at once. OK goes through DoubleConfirmListener, and Cancel disables the map,
        // stores the box state, and still opens the hotspot.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view= layoutInflater.inflate(LayoutIds.charge_confirmation, null);
        CheckBox checkbox = (CheckBox) view.findViewById(IdRes.checkbox);
        TextView message = (TextView) view.findViewById(IdRes.charge_message);
        message.setText(messageId);
        builder.setView(view);
        checkbox.setOnCheckedChangeListener(new RememberChoiceListener(this, checkbox));
        builder.setTitle(getString(StringIds.main_app_name));
        builder.setPositiveButton(StringIds.common_ok, new DoubleConfirmListener(this));
        builder.setNegativeButton(StringIds.common_cancel, new ChargeDeclineListener(this, checkbox));
        return builder.create();
    }
    
    private void loadHotspots() {
        hotspots = FavoriteManager.getInstance().getFavorites();
    }
    
    protected ArrayAdapter createAdapter(List list) {
        // FavoriteListAdapter overrides getView with its own row layout, so these two ids only
        // reach the ArrayAdapter constructor.
        return new FavoriteListAdapter(this, android.R.id.list,
                LayoutIds.help_list_item, list);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.favorite_list_view);
        setTitle(StringIds.title_hotspot_fav);
        
        settings = new AppPreferences();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a snapshot taken at creation; the item click listener re-reads it on each tap, so a
        // network change in between is still seen.
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        
        initListView();
        // Must run before createAdapter below, because the adapter is built from the list loaded
        // here.
        loadHotspots();
        listView.setOnItemClickListener(itemClickListener);
        // The empty view is shown by the ListView whenever the adapter has no items, for example
        // when there are no favorites.
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemLongClickListener(itemLongClickListener);
        adapter = createAdapter(hotspots);
        listView.setAdapter(adapter);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        hotspots = FavoriteManager.getInstance().getFavorites();
        // If no favorites list is returned, the adapter set earlier stays in place.
        if(hotspots != null) {
            adapter = createAdapter(hotspots);
            listView.setAdapter(adapter);
        }
    }
    
    @Override
    protected void onStart() {    

      super.onStart();
        // The timed event started here is ended in onStop under the same name, so the two strings
        // must match.
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View Fav Page", true);
    }

    @Override
    protected void onStop() { 

      super.onStop();
        WifiApplication.getInstance().getStatistics().endTimedEvent("View Fav Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
    }
}

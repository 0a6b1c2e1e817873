/*
 * Shows a paged list of hotspots with a "load more" footer, a search field and map and favorite
 * buttons. onCreate sets the layout, finds and binds the views, adds the footer, installs an empty
 * adapter and calls loadHotspots. On the first visit that method searches near a recent location
 * or asks for one; on later visits it restores the description and results held by the
 * HotspotListManager singleton. showRecords replaces the adapter and sets the footer text from the
 * manager's remaining count. Search mode is turned on by enterSearchMode and turned off by
 * resetResults or the back key. Members not declared here, such as searchInput, searchNearby and
 * checkNetworkAndConnect, are inherited from BaseMapActivity.
 */
package com.ixtetor.wifi.android.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.util.Utils;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ACNHotspotListActivity extends BaseMapActivity {
    
    private String TAG = ACNHotspotListActivity.class.getSimpleName();
    
    ListView listView;
    
    private ArrayAdapter adapter;
    
    /**
     * The adapter is built over this list, and showRecords replaces both the list and the adapter
     * instead of changing them in place.
     */
    List hotspots = new ArrayList();
    
    /**
     * True between enterSearchMode and resetResults; onKeyDown reads it to decide what the back
     * key does.
     */
    public boolean searchMode = false;
    
    AppPreferences settings;
    
    /**
     * moreText and loadingLayout belong to the footer view inflated in addLoadMoreFooter and are
     * null until it runs.
     */
    TextView moreText;
    
    LinearLayout loadingLayout;
    
    private ImageButton favoriteButton;
    
    private ImageButton mapButton;
    
    public LinearLayout listViewLayout;
    
    MapPlace selectedHotspot;
    
    AdapterView.OnItemClickListener itemClickListener = new HotspotItemClickListener(this);
    
    /**
     * The LocationHolder's initialized flag separates the first visit, which starts a fresh nearby
     * search, from later ones, which restore the manager's cached results.
     */
    private void loadHotspots() {
        WifiApplication app = (WifiApplication) getApplication();
        if (!app.getLocationHolder().isInitialized()) {
            searchInput.setText("");
            Location location = app.getLocationHolder().getLastLocation();
            // The age check uses integer division, so a fix 5 min 59 s old gives 359/60 = 5 and is
            // reused, while one 6 min 30 s old gives 6 and triggers requestLocation.
            Date now = new Date();
            // Reuse the last known location if it is at most five minutes old
            if (location != null && ((now.getTime() - location.getTime()) / 1000 / 60) <= 5) {
                searchNearby(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location
                        .getLongitude() * 1E6)));
            } else {
                requestLocation();
            }
            // Set in both branches, even while requestLocation may still be waiting for a fix, so
            // later visits take the restore branch.
            app.getLocationHolder().setInitialized(true);
        } else {
            // The saved description is put back into the search field only when it is non-empty;
            // otherwise the field is cleared.
            String description = HotspotListManager.getInstance().getDescription();
            if (!Utils.isEmpty(description)) {
                searchInput.setText(description);
            } else {
                searchInput.setText("");
            }
            showRecords(HotspotListManager.getInstance().getResults(), false);
        }
    }
    
    /**
     * findViews looks up the buttons, search field and list. It must run first,
     * because bindViews and bindListeners use those fields.
     */
    private void setupViews() {
        findViews();
        // listViewLayout has to be found before the listeners and the search mode methods use it.
        findListLayout();
        bindViews();
        bindListeners();
    }
    
    /**
     * Several of these setup methods come from the parent class; they all expect findViews to have
     * run already.
     */
    private void bindListeners() {
        bindMapButton();
        bindFavoriteButton();
        bindSearchField();
        setupManagerButton();
        setupSearchButton();
        setupEmptyBackground();
        setupBackgroundClick();
    }
    
    private void findListLayout() {
        listViewLayout = (LinearLayout) findViewById(IdRes.listViewLayout);
    }
    
    private void bindMapButton() {
        mapButton.setOnClickListener(new MapButtonClickListener(this));
    }
    
    private void bindFavoriteButton() {
        favoriteButton.setOnClickListener(new ListFavoriteButtonClickListener(this));
    }
    
    private void bindSearchField() {
        searchInput.setOnClickListener(new ListSearchFieldClickListener(this));
    }
    
    /**
     * Returns the next page only when external storage is mounted. Otherwise it posts
     * ExternalStorageNullNotifier on the UI thread and returns null, so callers must handle null.
     */
    final List getHotspots() {
        List hotspots = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            hotspots = HotspotListManager.getInstance().nextPage();
        } else {
            runOnUiThread(new ExternalStorageNullNotifier(this));
        }
        return hotspots;
    }
    
    /**
     * With no active network only a notice dialog is shown; otherwise the decision moves to
     * checkNetworkAndConnect.
     */
    final void checkNetworkAndLoad() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            checkNetworkAndConnect();
        } else {
            createNoticeDialog(StringIds.map_no_active_network).show();
        }
    }
    
    /**
     * onCreate calls this before setAdapter, which older Android versions require for
     * addFooterView to work.
     */
    private void addLoadMoreFooter() {
        LayoutInflater li = LayoutInflater.from(ACNHotspotListActivity.this);
        final View addLoadLayout = li.inflate(LayoutIds.hotspot_load_layout, null);
        moreText = (TextView) addLoadLayout.findViewById(IdRes.more_id);
        loadingLayout = (LinearLayout) addLoadLayout.findViewById(IdRes.load_id);
        moreText.setOnClickListener(new LoadMoreClickListener(this));
        listView.addFooterView(addLoadLayout);
    }
    
    /**
     * The update is posted with runOnUiThread, so it can be requested from any thread.
     */
    final void refreshUi() {
        runOnUiThread(new UpdateEmptyStateRunnable(this));
    }
    
    /**
     * Each field is sent as an extra under the same HotspotDatabase key that the detail screen's
     * initViews reads back. The GeoPoint is not sent, and the detail screen rebuilds it from the
     * latitude and longitude strings. The target class comes from the application.
     */
    void gotoWifiDetail(MapPlace hotspot) {
        Intent intent = new Intent(this, WifiApplication.getInstance()
                .getHotspotDetailActivityClass());
        intent.putExtra(HotspotDatabase.idColumn, hotspot.getId());
        intent.putExtra(HotspotDatabase.latitudeColumn, hotspot.getLatitude());
        intent.putExtra(HotspotDatabase.longitudeColumn, hotspot.getLongitude());
        intent.putExtra(HotspotDatabase.opIdColumn, hotspot.getOpId());
        intent.putExtra(HotspotDatabase.hotspotNameColumn, hotspot.getHotspotName());
        intent.putExtra(HotspotDatabase.hotspotSsidColumn, hotspot.getSsid());
        intent.putExtra(HotspotDatabase.hotspotTypeColumn, hotspot.getCategory().getCode());
        intent.putExtra(HotspotDatabase.addressColumn, hotspot.getAddress());
        intent.putExtra(HotspotDatabase.zipColumn, hotspot.getZip());
        intent.putExtra(HotspotDatabase.cityColumn, hotspot.getCity());
        intent.putExtra(HotspotDatabase.countryColumn, hotspot.getCountry());
        intent.putExtra(HotspotDatabase.locationIdColumn, hotspot.getLocationId());
        startActivity(intent);
    }
    
    /**
     * Same layout as the detail screen's charge dialog, but here the checkbox goes to
     * MapCheckedChangeListener and the buttons go to the 3G confirm and decline listeners.
     */
    public Dialog createDetailChargeDialog(int pMessageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(com.ixtetor.wifi.android.DrawableRes.dialog_icon);
        dialog.setTitle(StringIds.main_app_name);
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(LayoutIds.charge_confirmation, null);
        CheckBox checkBox = (CheckBox) view.findViewById(IdRes.checkbox);
        TextView textView = (TextView) view.findViewById(IdRes.charge_message);
        textView.setText(pMessageId);
        dialog.setView(view);
        checkBox.setOnCheckedChangeListener(new MapCheckedChangeListener(this, checkBox));
        dialog.setTitle(getString(StringIds.main_app_name));
        dialog.setPositiveButton(StringIds.common_ok, new ConfirmUse3gListener(this));
        dialog.setNegativeButton(StringIds.common_cancel, new DeclineUse3gListener(this));
        return dialog.create();
    }
    
    public void findViews() {
        favoriteButton = (ImageButton) findViewById(IdRes.btn_favorite);
        searchInput = (EditText) findViewById(IdRes.search_edit_text);
        mapButton = (ImageButton) findViewById(IdRes.btn_map);
        listView = (ListView) findViewById(android.R.id.list);
    }
    
    /**
     * Empty here, so a found location does nothing in this class.
     */
    @Override
    protected void onLocationFound(GeoPoint location) {
    }
    
    /**
     * A non-null, non-empty list replaces the current one and gets a new adapter. Null or empty
     * input installs a fresh empty list and leaves the footer as it was.
     */
    @Override
    public void showRecords(List hotspots, boolean dueToError) {
        if ((hotspots != null) && !(hotspots.size() == 0)) {
            this.hotspots = hotspots;
            adapter = new HotspotListAdapter(this, android.R.id.list, LayoutIds.help_list_item, this.hotspots);
            listView.setAdapter(adapter);
            int remaining = HotspotListManager.getInstance().getRemaining();
            String text;
            // The footer offers at most 200 more. A remaining count of 350 shows 200, 37 shows 37,
            // and 1 uses the singular string. Zero or less hides the loading footer.
            if (remaining > 0) {
                if (remaining >= 200) {
                    text = getString(StringIds.map_next_n_records, 200);
                } else if (remaining > 1) {
                    text = getString(StringIds.map_next_n_records, remaining);
                } else {
                    text = getString(StringIds.map_next_1_record, remaining);
                }
                runOnUiThread(new ShowTextRunnable(this, text));
            } else {
                runOnUiThread(new HideLoadingRunnable(this));
            }
        } else {
            this.hotspots = new ArrayList();
            adapter = new HotspotListAdapter(this, android.R.id.list, LayoutIds.help_list_item, this.hotspots);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The OK and Cancel buttons go to the listeners that accept or reject using 3G.
     */
    public Dialog createMessageDialog(int pMessageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(com.ixtetor.wifi.android.DrawableRes.dialog_icon);
        dialog.setTitle(StringIds.main_app_name);
        dialog.setMessage(pMessageId);
        dialog.setPositiveButton(StringIds.common_ok, new AcceptUse3gListener(this));
        dialog.setNegativeButton(StringIds.common_cancel, new RejectUse3gListener(this));
        return dialog.create();
    }
    
    @Override
    public void bindViews() {
        // onSearchStart and onSearchEnd run right after the parent binding, so the search UI
        // starts in its finished, non-loading state.
        super.bindViews();
        onSearchStart();
        onSearchEnd();
    }
    
    /**
     * The favorites screen opens only when the store holds at least one favorite; otherwise a
     * message dialog is shown.
     */
    protected void openFavorites() {
        if (WifiApplication.getInstance().getFavoriteStore().getFavorites().size() > 0) {
            startActivity(new Intent(this, WifiApplication.getInstance().getFavoriteListActivityClass()));
        } else {
            showMessageDialog(StringIds.map_fav_no_record);
        }
    }
    
    @Override
    public void showErrorDialog(int error) {
        super.showErrorDialog(error);
    }
    
    /**
     * Search mode hides the search field, keeping its space, and shows the search layout.
     */
    public void enterSearchMode() {
        searchMode = true;
        searchInput.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.VISIBLE);
        searchHotspotLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void resetResults() {
        // Leaves search mode, which undoes enterSearchMode.
        searchMode = false;
        searchInput.setVisibility(View.VISIBLE);
        listViewLayout.setVisibility(View.VISIBLE);
        searchHotspotLayout.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void showNoNearbyDialog() {
        super.showNoNearbyDialog();
    }
    
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews and addLoadMoreFooter need this layout to be set first, and loadHotspots runs
        // last, once the list and adapter exist.
        setContentView(LayoutIds.hotspot_list_view);
        setTitle(StringIds.title_hotspot_map);
        settings = new AppPreferences();
        setupViews();
        addLoadMoreFooter();
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new HotspotListAdapter(this, android.R.id.list, LayoutIds.help_list_item, hotspots);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        // Stops the field from taking focus and opening the keyboard, so a tap reaches the click
        // listener set in bindSearchField.
        searchInput.setFocusable(false);
        loadHotspots();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press in search mode only leaves search mode. The parent handler is
        // skipped, so the activity does not close, and held-key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchMode && event.getRepeatCount() == 0) {
            resetResults();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // An empty cache key means no saved search, so the stale query text is cleared.
        if (TextUtils.isEmpty(HotspotListManager.getInstance().getCacheKey())) {
            searchInput.setText("");
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // added statistics start session
        WifiApplication app = WifiApplication.getInstance();
        app.getStatistics().startSession(this);
        // The event name must match the one ended in onStop.
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View List Page", true);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The timed event is ended before the session, the reverse of the order used in onStart.
        WifiApplication.getInstance().getStatistics().endTimedEvent("View List Page");
        // added statistics end session
        WifiApplication app = WifiApplication.getInstance();
        app.getStatistics().endSession(this);
    }
}

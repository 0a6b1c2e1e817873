package com.ixtetor.wifi.android.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.data.MapPlace;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import app.maps.overlay.HotspotOverlayBuilder;
import app.maps.overlay.ManagedOverlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ACNMapActivity extends BaseMapActivity {
	/** The location overlay. */
	LocationOverlay locationOverlay;

	/** The overlay manager creating the search result overlay. */
	HotspotOverlayBuilder searchHelper;

	/** The overlay containing the search results. */
	private ManagedOverlay searchOverlay;

	/** List button. */
    private ImageButton listButton;

	/** Favorite button. */
	private ImageButton favoriteButton;

	/** Details button. */
	private ImageButton moreDetailButton;

	/** My location button. */
	public ImageButton myLocationButton;

	/** Toggle of map is currently in search mode. */
	public boolean searchActive = false;

	public FrameLayout mapViewLayout;

	/** The map view object. */
	MapView mapView;

	/** The current popup view object. */
	private View popupView;

	/** The selected hotspot overlay item. */
	private HotspotOverlayItem selectedItem;

	/** Maximum age in minutes a location fix is considered valid. */
	private static int maxLocationAgeMinutes = 1;

	/** Latitude span corresponding to the default zoom level. */
	private static float latitudeSpan = 0.5f;

	/** Longitude span corresponding to the default zoom level. */
	private static float longitudeSpan = 0.5f;

	/** Handler used to show the last location fix after a short delay. */
	private Handler locateHandler = new Handler();

	private ItemizedOverlay.OnFocusChangeListener overlayFocusListener = new OverlayFocusListener(this);

	/**
	 * Initializes the map view. Uses the debug layout in debug builds.
	 */
	private void initContent() {
		// Layout choice is made once at creation; the debug and release layouts must both define
		// every view id looked up below.
		boolean isDebugBuild = ((WifiApplication) getApplication()).isDebuggable();

		if (isDebugBuild) {
			Logger.logDebug("ACNMapActivity", "Debug build");
			setContentView(LayoutIds.map_view_debug);
		} else {
			Logger.logDebug("ACNMapActivity", "Release build");
			setContentView(LayoutIds.map_view);
		}

		// This assigns searchInput and the three buttons. It must run before
		// bindViews (which sets searchInput text) and setupListeners (which uses these buttons).
		findViews();
		findMapLayout();
		bindViews();
		// setupMap must precede setupPopup, which adds the popup to mapView and uses searchOverlay
		// created here.
		setupMap();
		setupPopup();
		setupListeners();
	}

	private void setupSearchBox() {
		String description = HotspotListManager.getInstance().getDescription();
		searchInput.setText(description);
		searchInput.setOnFocusChangeListener(new FocusHideKeyboardListener(this));
	}

	/**
	 * Finds the layout holding the map view.
	 */
	private void findMapLayout() {
		mapViewLayout = (FrameLayout) findViewById(IdRes.mapViewLayout);
	}

	/**
	 * Initializes and configures the map.
	 */
	private void setupMap() {
		mapView = (MapView) findViewById(IdRes.mymap);
		mapView.preLoad();
		MapController controller = mapView.getController();
		WifiApplication wifiApp = (WifiApplication) getApplication();

		if (!wifiApp.getLocationHolder().isMapInitialized()) {
			// Spans are in microdegrees: 0.5 * 10E5 = 500000, half a degree. Zoom is applied only
			// on first initialization so a later start keeps the user's zoom.
			int latitudeSpanE6 = (int) (latitudeSpan * 10E5);
			int longitudeSpanE6 = (int) (longitudeSpan * 10E5);
			controller.zoomToSpan(latitudeSpanE6, longitudeSpanE6);
		}

		mapView.setBuiltInZoomControls(true);
		mapView.displayZoomControls(true);

		List<Overlay> mapOverlays = mapView.getOverlays();
		// Starts from an empty overlay list so locationOverlay is the first overlay added here.
		mapOverlays.clear();

		locationOverlay = new LocationOverlay(this, mapView);
		mapOverlays.add(locationOverlay);
		locationOverlay.enableCompass();

		searchHelper = new HotspotOverlayBuilder(this, mapView);
		searchOverlay = searchHelper.createOverlay(getResources().getDrawable(DrawableRes.searchitem));
		searchHelper.populate();
	}

	/**
	 * Initializes the popup view, sets all required parameters and adds it as
	 * subview.
	 */
	private void setupPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(LayoutIds.overlay_pop, null);
		// BOTTOM_CENTER places the popup's bottom center on the geo point set later in
		// updatePopup.
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
		                null, MapView.LayoutParams.BOTTOM_CENTER);
		mapView.addView(popupView, layoutParams);
		searchOverlay.setOnFocusChangeListener(overlayFocusListener);
		// Hidden until an overlay item gains focus.
		popupView.setVisibility(View.GONE);
	}

	/**
	 * Starts an activity to display details about the selected hotspot.
	 */
	final void openHotspotDetail() {
		// Precondition: updatePopup must already have stored a hotspot item in selectedItem,
		// otherwise this dereferences null.
		MapPlace hotspot = selectedItem.getHotspot();
		Class< ? > detailActivity;

		detailActivity = WifiApplication.getInstance().getHotspotDetailActivityClass();
		Intent intent = new Intent(this, detailActivity);
		// Put data of hotspot
		intent.putExtra(HotspotDatabase.idColumn, hotspot.getId());
		intent.putExtra(HotspotDatabase.latitudeColumn, hotspot.getLatitude());
		intent.putExtra(HotspotDatabase.longitudeColumn, hotspot.getLongitude());
		intent.putExtra(HotspotDatabase.opIdColumn, hotspot.getOpId());
		intent.putExtra(HotspotDatabase.hotspotNameColumn, hotspot.getHotspotName());
		intent.putExtra(HotspotDatabase.hotspotSsidColumn, hotspot.getSsid());
		intent.putExtra(HotspotDatabase.hotspotTypeColumn, hotspot.getCategory().getCode());
		// Put data of location
		intent.putExtra(HotspotDatabase.addressColumn, hotspot.getAddress());
		intent.putExtra(HotspotDatabase.zipColumn, hotspot.getZip());
		intent.putExtra(HotspotDatabase.cityColumn, hotspot.getCity());
		intent.putExtra(HotspotDatabase.countryColumn, hotspot.getCountry());

		intent.putExtra(HotspotDatabase.locationIdColumn, hotspot.getLocationId());
		startActivity(intent);
	}

	final void openHomeScreen() {
		Intent intent  = new Intent(this, WifiApplication.getInstance().getHotspotListActivityClass());
		// If the list activity is already in the task, activities above it are finished rather
		// than a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Centers the map on the cached location if it is recent enough, requests a new location
	 * otherwise. If the map was already initialized, the previous results are shown.
	 */
	private void centerOnInitialLocation() {
		WifiApplication wifiApp = (WifiApplication) getApplication();
		if (!wifiApp.getLocationHolder().isMapInitialized()) {
			// First start only: clears any old text, centers on a fresh fix or requests one, then
			// marks the map initialized so later starts restore previous results instead.
			searchInput.setText("");

			Location position = wifiApp.getLocationHolder().getCachedLocation();
			Date now = new Date();

			// Check if location cached in preference is younger than one minute
			if ((position == null)
			                || (now.getTime() - position.getTime()) / 1000 / 60 > maxLocationAgeMinutes) {

				requestLocation();
			} else {
				updateLocation(toGeoPoint(position));
			}
			wifiApp.getLocationHolder().setMapInitialized(true);
		} else {
			String description = HotspotListManager.getInstance().getDescription();
			if (!Utils.isEmpty(description)) {
				searchInput.setText(description);
			} else {
 				searchInput.setText("");
			}
			// Restores the last results without recentering the map.
			List<MapPlace> places = HotspotListManager.getInstance().getResults();
			showRecords(places, false);
		}

	}

	/**
	 * Sets up all buttons and text views.
	 */
	private void setupListeners() {

        setupListButton();

        setupFavoriteButton();

        setupMyLocationButton();

        setupMoreDetailButton();

		setupSearchClick();

		setupManagerButton();

        setupSearchButton();

		setupEmptyBackground();

        setupBackgroundClick();
	}

    private void setupListButton() {
        listButton.setOnClickListener(new ListButtonClickListener(this));
    }

    private void setupFavoriteButton() {
        favoriteButton.setOnClickListener(new FavoriteButtonClickListener(this));
    }

    private void setupMyLocationButton() {
        myLocationButton.setOnClickListener(new LocateClickListener(this));
    }

    private void setupMoreDetailButton() {
        moreDetailButton = (ImageButton) findViewById(IdRes.more_detail);
        moreDetailButton.setOnClickListener(new MoreDetailClickListener(this));
    }

    private void setupSearchClick() {
        searchInput.setOnClickListener(new MapSearchFieldClickListener(this));
    }

    /**
	 * Extracts the geo point from a location.
	 * 
	 * @param location
	 *            The location.
	 * @return The geo point.
	 */
	GeoPoint toGeoPoint(Location location) {
		if (location == null) {
			return null;
		}

		// Converts degrees to microdegrees; the cast truncates toward zero, e.g. 48.1234567
		// becomes 48123456.
		int latitudeE6 = (int) (location.getLatitude() * 1E6);
		int longitudeE6 = (int) (location.getLongitude() * 1E6);

		return new GeoPoint(latitudeE6, longitudeE6);
	}

	/**
	 * Centers the map on the point and searches the hotspots around it.
	 */
	private void updateLocation(GeoPoint point) {
		onLocationFound(point);
		searchNearby(point);
	}

	/**
	 * Updates the details popup.
	 * 
	 * @param item
	 *            The overlay item to be shown.
	 */
	void updatePopup(OverlayItem item) {
		// Any other item, including null, only hides the popup and leaves selectedItem unchanged.
		if (!(item instanceof HotspotOverlayItem)) {
			if (popupView != null) {
				popupView.setVisibility(View.GONE);
			}
			return;
		}

		TextView hotspotNameTextView = (TextView) this.popupView.findViewById(IdRes.pop_hotspot_name);
		TextView addressTextView = (TextView) this.popupView.findViewById(IdRes.pop_address);

		HotspotOverlayItem hotspotItem = (HotspotOverlayItem) item;
		MapPlace hotspot = hotspotItem.getHotspot();

		String name = hotspot.getHotspotName();
		String address = hotspot.getAddress();

		MapView.LayoutParams layoutParams = (MapView.LayoutParams) this.popupView.getLayoutParams();

		// The popup is hidden while its anchor point and texts change, then shown again at the new
		// point.
		this.popupView.setVisibility(View.GONE);

		layoutParams.point = item.getPoint();

		hotspotNameTextView.setText(name);
		addressTextView.setText(address);

		this.mapView.updateViewLayout(this.popupView, layoutParams);

		this.popupView.setVisibility(View.VISIBLE);

		// Only hotspot items are stored here, which openHotspotDetail relies on.
		this.selectedItem = hotspotItem;
	}

	/**
	 * Starts locating if hotspot files are available, otherwise informs the user that no hotspot
	 * file exists.
	 */
	protected void openListOrNoResults() {
		searchInput.setText("");
		resetResults();
        WifiApplication application = WifiApplication.getInstance();
        Collection< ? > downloadItems;
		downloadItems = application.getDownloadStore().getAllHotspots();
		// With an empty download store no location request is started; a dialog is shown instead.
		if (downloadItems.size() > 0) {
			// The button is disabled here; EnableButtonRunnable is posted to run 1000 ms later.
			this.myLocationButton.setEnabled(false);
			handler.postDelayed(new EnableButtonRunnable(this), 1000);
			locate();
		} else {
			showNoHotspotFileDialog();
		}
	}

	public void enterMapMode() {
		this.searchActive = true;
		searchInput.setVisibility(View.INVISIBLE);
		mapViewLayout.setVisibility(View.VISIBLE);
		searchHotspotLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Initializes all buttons etc.
	 */
	public void findViews() {
		searchInput = ((EditText) findViewById(IdRes.search_edit_text));
        // Button definitions.
        this.myLocationButton = ((ImageButton) findViewById(IdRes.btn_mylocation));
        this.listButton = ((ImageButton) findViewById(IdRes.btn_list));
        this.favoriteButton = ((ImageButton) findViewById(IdRes.btn_favorite));
	}

	@Override
	protected void onLocationFound(GeoPoint point) {
		MapController mapController = this.mapView.getController();
		mapController.animateTo(point);
		mapController.setCenter(point);
	}

	/**
	 * Updates the view with a new set of hotspots. If a first hotspot is present the map is centered
	 * to it.
	 */
	@Override
	public void showRecords(List<MapPlace> newLocations, boolean centerMap) {
		// Filtering may leave null or an empty list; either way the overlay gets an empty pin list
		// and the map does not move.
		newLocations = filterValidRecords(newLocations);

		List<OverlayItem> pins = new ArrayList<OverlayItem>();

		if (newLocations == null || newLocations.size() == 0) {
			this.searchOverlay.setItems(pins);
		} else {
			for (MapPlace place : newLocations) {
				GeoPoint point = place.getLocation();

				// Title is the place's hotspot name and snippet its address, the same fields
				// updatePopup shows.
				HotspotOverlayItem item = new HotspotOverlayItem(point, place.getHotspotName(), place.getAddress());

				item.setHotspot(place);
				pins.add(item);
			}

			this.searchOverlay.setItems(pins);

			if (centerMap) {
				MapController mapController = this.mapView.getController();
				// Centering uses the first record after filtering.
				GeoPoint geoPoint = newLocations.get(0).getLocation();
				mapController.animateTo(geoPoint);
				mapController.setCenter(geoPoint);
			}
		}
	}

    @Override
    public void bindViews() {
        super.bindViews();
        setupSearchBox();
        onSearchStart();
        onSearchEnd();
    }

	/**
	 * Shows the last location fix after a short delay if it is still valid, otherwise requests a
	 * new location.
	 */
	protected void locate() {
		HotspotListManager.getInstance().reset();
		WifiApplication wifiApp = (WifiApplication) getApplication();
		// Without a last fix, or with an outdated one, a new location is requested instead of the
		// delayed display.
		wifiApp.getLocationHolder().getCachedLocation();

		Location location = this.locationOverlay.getLastFix();
		if (location == null || locationOverlay.isStale()) {
			requestLocation();
			return;
		}
		// Indeterminate and cancelable; the dialog is passed to the runnable, which runs 1000 ms
		// later with the current fix.
		ProgressDialog progress = ProgressDialog.show(this, null, getString(StringIds.map_locating_position), true,
		                true, this.cancelListener);
		this.locateHandler.postDelayed(new ShowLocationRunnable(this, progress, location), 1000);
	}

	@Override
	public void showErrorDialog(int resourceId) {
		super.showErrorDialog(resourceId);
	}

	protected void openFavorites() {
		WifiApplication application = WifiApplication.getInstance();		
		Collection< ? > downloadItems = application.getDownloadStore().getAllHotspots();
		if (downloadItems.size() > 0) {
			Class< ? > activityClass = application.getFavoriteListActivityClass();
			Intent serverIntent = new Intent(this, activityClass);
			startActivity(serverIntent);
		} else {
			showNoHotspotFileDialog();
		}
	}

	@Override
	protected void resetResults() {
		this.searchActive = false;
		searchInput.setVisibility(View.VISIBLE);
		this.mapViewLayout.setVisibility(View.VISIBLE);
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringIds.title_hotspot_map);
		initContent();
		searchInput.setFocusable(false);
		centerOnInitialLocation();
	}

	/**
	 * If the application is in search mode, the map is restored on back button press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean usedDefault = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first back event leaves search mode; key repeats and back presses outside
			// search mode go to the default handling.
			if (this.searchActive && event.getRepeatCount() == 0) {
				usedDefault = false;
				resetResults();
			}
		}

		if (usedDefault) {
			usedDefault = super.onKeyDown(keyCode, event);
		}

		return usedDefault;
	}

	/**
	 * {@inheritDoc} Stores the current location.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The map center is stored here so onResume can animate back to it.
		HotspotListManager.getInstance().setLocation(this.mapView.getMapCenter());
		// Location updates and the compass stop while paused and restart in onResume.
		this.locationOverlay.disableMyLocation();
		this.locationOverlay.disableCompass();
	}

	/**
	 * {@inheritDoc} Restores a previously stored location.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.locationOverlay.enableMyLocation();
		this.locationOverlay.enableCompass();
		GeoPoint location = HotspotListManager.getInstance().getLocation();
		if (location != null) {
			this.mapView.getController().animateTo(location);
		}

		// An empty cache key clears the search text.
		if (TextUtils.isEmpty(HotspotListManager.getInstance().getCacheKey())) {
			searchInput.setText("");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		WifiApplication.getInstance().getStatistics().startSession(this);
		// Timed event started here is ended in onStop, bracketed by the statistics session.
		WifiApplication.getInstance().getStatistics().logEventWithFlag("View Map Page", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		WifiApplication.getInstance().getStatistics().endTimedEvent("View Map Page");
		WifiApplication.getInstance().getStatistics().endSession(this);
	}
}

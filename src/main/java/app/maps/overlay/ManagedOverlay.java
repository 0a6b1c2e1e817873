/*
 * Keeps the marker list behind a Google Maps ItemizedOverlay and hands drawing, tap and touch
 * handling to an OverlayController built in the constructor with an OverlayLoader that links back
 * to both. After construction the list is never empty: a shared placeholder fills it when there
 * are no items, and addItem drops it. Every change resets the focused index and calls populate, so
 * the base class re-reads items through size and createItem. With lazyLoadEnabled true, a
 * LazyLoader made on first use supplies the item provider, details and load requests; otherwise
 * those calls return null or do nothing.
 */
package app.maps.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import app.maps.overlay.loader.Details;
import app.maps.overlay.loader.ItemProvider;
import app.maps.overlay.loader.LazyLoader;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An ItemizedOverlay whose items can be set directly or, when lazy loading is
 * enabled, supplied through a LazyLoader.
 */
public class ManagedOverlay extends ItemizedOverlay {

  protected OverlayController controller;
  /**
   * Stays null until getLoader runs, which happens only while lazyLoadEnabled is true.
   */
  protected LazyLoader loader;
  /**
   * Holds only ManagedOverlayItem objects, because addItem takes nothing else and setItems casts
   * each element; getItem relies on this for its cast.
   */
  private ArrayList items = new ArrayList();

  protected OverlayBuilder context;
  protected String name;
  protected boolean lazyLoadEnabled = false;
  protected Drawable defaultMarker;
  /**
   * When set, every ManagedOverlayItem of this overlay asks it for a marker, passing
   * defaultMarker, instead of using its own.
   */
  protected MarkerProvider markerProvider;
  /**
   * Set elsewhere to defer controller.rebuild to the next draw, which clears the flag before
   * making the call.
   */
  protected boolean rebuildPending = false;
  protected boolean resetPending = false;

  // last zoom level seen on the map view
  protected int lastZoomLevel = -1;
  private Rect bounds = new Rect();
  private int zoomSpanLimit = 10;
  private int spanLimit = 10;

  protected ManagedOverlay(OverlayBuilder context, String name, Drawable marker) {
    super(marker);
    // A marker without bounds would draw at zero size, so it is bounded with its bottom centre on
    // the item's point.
    if (marker.getBounds().isEmpty()) {
      boundCenterBottom(marker);
    }
    this.defaultMarker = marker;
    this.name = name;
    this.context = context;
    // context must already be assigned here, because initController reads context.mapView.
    initController();

    // start with a placeholder item until real items are added
    this.addItem(PlaceholderItem.PLACEHOLDER);
  }

  protected OverlayItem createItem(int i) {
    return getItem(i);
  }

  private void initController() {
    OverlayLoader module = new OverlayLoader(this);
    // The module and the controller each need the other, so the controller is built with the
    // module and then handed back to it.
    controller = new OverlayController(context.mapView, module, this);
    module.setController(controller);
  }

  protected ManagedOverlayItem getItem(int i) {
    return (ManagedOverlayItem) items.get(i);
  }

  protected void onItemsUpdated() {
  }

  private synchronized LazyLoader getLoader() {
    if (loader == null) {
      loader = new LazyLoader(this);
    }
    return loader;
  }

  public synchronized void lazyLoad(long key) {
    if (lazyLoadEnabled) {
      Log.d("Maps_ManagedOverlay", "invokeLazyLoad(" + key + ")");
      getLoader().requestLoad(key);
    }
  }

  /**
   * Example: a new overlay holds [PLACEHOLDER]; addItem(a) clears it and gives [a], and addItem(b)
   * gives [a, b], so the placeholder goes only while it is the sole entry.
   */
  public void addItem(ManagedOverlayItem item) {
    // the placeholder is dropped once a real item is added
    if (items.size() == 1 && items.get(0) instanceof PlaceholderItem) {
      items.clear();
    }
    item.setOverlay(this);
    this.items.add(item);
    this.setLastFocusedIndex(-1);
    populate();
  }

  public void setItems(List newItems) {
    this.items.clear();
    // A null or empty list leaves just the placeholder, so size() then reports 1, not 0.
    if (newItems == null || newItems.size() <= 0) {
      this.items.add(PlaceholderItem.PLACEHOLDER);
      this.setLastFocusedIndex(-1);
      populate();
    } else {
      for (int i = 0; i < newItems.size(); i++) {
        // A non-ManagedOverlayItem element throws ClassCastException here, after the earlier
        // elements were already added and before populate runs.
        ManagedOverlayItem item = (ManagedOverlayItem) newItems.get(i);
        item.setOverlay(this);
        this.items.add(item);
      }
      this.setLastFocusedIndex(-1);
      populate();
    }
  }

  public int size() {
    return this.items.size();
  }

  public ItemProvider getItemProvider() {
    if (lazyLoadEnabled) {
      return getLoader().getItemProvider();
    }
    return null;
  }

  public OverlayBuilder getContext() {
    return context;
  }

  public Details getDetails() {
    if (lazyLoadEnabled) {
      return getLoader().getDetails();
    }
    return null;
  }

  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    if (rebuildPending) {
      rebuildPending = false;
      controller.rebuild();
    }
    if (resetPending) {
      resetPending = false;
      controller.reset();
    }
    // false is passed whatever shadow says, so both draw passes draw the markers without a shadow.
    super.draw(canvas, mapView, false);

    // The first draw only records the zoom. Later, a draw at zoom 14 after 12 calls
    // onZoomChanged(12, 14) and then stores 14.
    if (lastZoomLevel == -1) {
      lastZoomLevel = mapView.getZoomLevel();
    }
    
    if (mapView.getZoomLevel() != lastZoomLevel) {
      controller.onZoomChanged(lastZoomLevel, mapView.getZoomLevel());
      lastZoomLevel = mapView.getZoomLevel();
    }
  }

  @Override
  protected boolean onTap(int i) {
    return controller.onItemTap(i);
  }

  @Override
  public boolean onTap(GeoPoint point, MapView mapView) {
    controller.onMapTap(point);
    return super.onTap(point, mapView);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e, MapView mapView) {
    // The controller's answer is returned directly; the base class never sees touch events.
    return controller.onTouchEvent(e);
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
    return super.onTrackballEvent(event, mapView);
  }
}

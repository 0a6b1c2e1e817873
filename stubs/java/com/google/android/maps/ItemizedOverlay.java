/* Stand-in for the Google Maps API v1 ItemizedOverlay (the real library can't be had): an overlay of marked items that the subclass supplies through createItem/size; it draws their markers, finds the item under a tap, keeps the focused item and tells a listener when the focus changes. */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	// a tap this close to an item's point (in pixels, so the distance on the map shrinks as the
	// zoom grows) hits the item even outside its marker
	private static final int TAP_RADIUS = 16;

	private final Drawable defaultMarker;
	// replaced whole by populate(), so drawing and hit-testing always see a complete list
	private volatile List<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;
	private OnFocusChangeListener onFocusChangeListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds so that its bottom centre is at (0,0), which is where the item's
	 * point is drawn.
	 */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return drawable;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads all items from the subclass, createItem(0) to createItem(size() - 1).
	 */
	protected final void populate() {
		int count = size();
		List<Item> created = new ArrayList<Item>(count);
		for (int i = 0; i < count; i++) {
			created.add(createItem(i));
		}
		items = created;
	}

	/**
	 * Changes the remembered focus without telling the listener.
	 */
	protected void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	/**
	 * Called when the item at this index is tapped. Returns true when the tap was used.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		onFocusChangeListener = listener;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The real ItemizedOverlay draws each marker's shadow when shadow is true; this one draws
		// nothing in that pass, and the MapView here never asks for it anyway.
		if (shadow) {
			return;
		}
		Point position = new Point();
		for (Item item : items) {
			Drawable marker = markerOf(item);
			if (marker == null || item.getPoint() == null) {
				continue;
			}
			mapView.toPixels(item.getPoint(), position);
			canvas.save();
			canvas.translate(position.x, position.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Hits the nearest item whose marker covers the tap or whose point lies within TAP_RADIUS
	 * pixels of it: that item gains the focus and onTap(index) is called. A tap on no item clears
	 * the focus and returns false.
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		List<Item> current = items;
		Point tap = new Point();
		Point position = new Point();
		mapView.toPixels(point, tap);
		int hit = -1;
		long hitDistance = Long.MAX_VALUE;
		for (int i = 0; i < current.size(); i++) {
			Item item = current.get(i);
			if (item.getPoint() == null) {
				continue;
			}
			mapView.toPixels(item.getPoint(), position);
			int dx = tap.x - position.x;
			int dy = tap.y - position.y;
			long distance = (long) dx * dx + (long) dy * dy;
			// The real class decides a hit through its overridable hitTest on the marker bounds;
			// this one has no hitTest for subclasses to change, and it also takes taps within
			// TAP_RADIUS of the point.
			boolean near = distance <= TAP_RADIUS * TAP_RADIUS;
			if (!near) {
				Drawable marker = markerOf(item);
				if (marker != null) {
					Rect bounds = marker.getBounds();
					near = bounds.contains(dx, dy);
				}
			}
			if (near && distance < hitDistance) {
				hit = i;
				hitDistance = distance;
			}
		}
		if (hit < 0) {
			changeFocus(-1, null);
			return false;
		}
		changeFocus(hit, current.get(hit));
		onTap(hit);
		return true;
	}

	private void changeFocus(int index, Item item) {
		if (index == lastFocusedIndex) {
			return;
		}
		lastFocusedIndex = index;
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChanged(this, item);
		}
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : defaultMarker;
	}

	/**
	 * Told when another item, or none (null), gains the focus.
	 */
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}
}

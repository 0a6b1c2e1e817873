/* Stand-in for the Google Maps API v1 MapView (the real library can't be had): a plain map view without tiles that keeps its overlays, centre and zoom, draws the overlays, places child views at their geo points and hands touches and taps to the overlays. */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final int DEFAULT_ZOOM = 12;
	// pixels across the whole world at zoom level 0
	private static final double WORLD_PIXELS = 256.0;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = DEFAULT_ZOOM;

	// spans asked for before the view had a size; 0 when none is pending
	private int pendingLatSpanE6;
	private int pendingLonSpanE6;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean tapPossible;

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		// The real MapView throws unless its context is a MapActivity and it has an API key; this
		// constructor checks neither and needs no key.
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Nothing to load: this stand-in has no map tiles.
	 */
	public void preLoad() {
	}

	/**
	 * This stand-in draws no zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * This stand-in draws no zoom controls.
	 */
	public void displayZoomControls(boolean takeFocus) {
	}

	/**
	 * The live list: overlays added to it are drawn in list order, the last one on top.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	void moveCenter(GeoPoint point) {
		if (point == null) {
			return;
		}
		center = point;
		requestLayout();
		invalidate();
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			pendingLatSpanE6 = latSpanE6;
			pendingLonSpanE6 = lonSpanE6;
			return;
		}
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM) {
			double perPixel = microdegreesPerPixel(zoom);
			if (Math.abs(latSpanE6) <= perPixel * getHeight() && Math.abs(lonSpanE6) <= perPixel * getWidth()) {
				break;
			}
			zoom--;
		}
		zoomLevel = zoom;
		requestLayout();
		invalidate();
	}

	/**
	 * A plain linear projection: the same number of microdegrees per pixel in both directions,
	 * halved at each zoom step.
	 */
	private static double microdegreesPerPixel(int zoom) {
		// Unlike the real Mercator projection, which is reached through getProjection(), latitude
		// here is as linear as longitude and there is no getProjection; e.g. zoom 12 gives 360e6 /
		// (256 × 4096) ≈ 343 microdegrees per pixel in both directions.
		return 360e6 / (WORLD_PIXELS * (1 << zoom));
	}

	/**
	 * Screen position of a point, relative to this view.
	 */
	void toPixels(GeoPoint point, Point out) {
		double perPixel = microdegreesPerPixel(zoomLevel);
		out.x = (int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) / perPixel);
		out.y = (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) / perPixel);
	}

	/**
	 * The point under a screen position, relative to this view.
	 */
	GeoPoint fromPixels(float x, float y) {
		double perPixel = microdegreesPerPixel(zoomLevel);
		double lat = center.getLatitudeE6() - (y - getHeight() / 2.0) * perPixel;
		double lon = center.getLongitudeE6() + (x - getWidth() / 2.0) * perPixel;
		lat = Math.max(-90e6, Math.min(90e6, lat));
		lon = Math.max(-180e6, Math.min(180e6, lon));
		return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0 && (pendingLatSpanE6 != 0 || pendingLonSpanE6 != 0)) {
			int latSpanE6 = pendingLatSpanE6;
			int lonSpanE6 = pendingLonSpanE6;
			pendingLatSpanE6 = 0;
			pendingLonSpanE6 = 0;
			zoomToSpan(latSpanE6, lonSpanE6);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * A child whose MapView.LayoutParams carry a point is placed with its bottom centre on that
	 * point; any other child sits at the top left.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point anchor = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int left = 0;
			int top = 0;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				toPixels(((LayoutParams) params).point, anchor);
				left = anchor.x - width / 2;
				top = anchor.y - height;
			}
			child.layout(left, top, left + width, top + height);
		}
	}

	/**
	 * Overlays are drawn first, in list order, then the child views on top of them.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			// The real MapView draws every overlay twice, first with shadow true and then false;
			// here only the false pass runs, so overlays never draw shadows.
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Every overlay sees the event, topmost first, until one takes it. Otherwise a press and
	 * release without moving is a tap, handed to the overlays' onTap topmost first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			if (snapshot.get(i).onTouchEvent(event, this)) {
				tapPossible = false;
				return true;
			}
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapPossible = true;
			break;
		// The real MapView pans when the finger drags; here a move only ends the chance of a tap,
		// and the centre stays where it is.
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				tapPossible = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tapPossible) {
				tapPossible = false;
				GeoPoint point = fromPixels(event.getX(), event.getY());
				for (int i = snapshot.size() - 1; i >= 0; i--) {
					if (snapshot.get(i).onTap(point, this)) {
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tapPossible = false;
			break;
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			if (snapshot.get(i).onTrackballEvent(event, this)) {
				return true;
			}
		}
		return super.onTrackballEvent(event);
	}

	/**
	 * Layout parameters for a child view pinned to a point of the map.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;

		/**
		 * Only BOTTOM_CENTER exists here, so the alignment is not kept: every child with a point is
		 * placed by its bottom centre.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}

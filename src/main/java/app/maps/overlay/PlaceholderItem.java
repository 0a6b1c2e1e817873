package app.maps.overlay;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;

final class PlaceholderItem extends ManagedOverlayItem {

  public static final PlaceholderItem PLACEHOLDER = new PlaceholderItem();
  /**
   * Static, so each construction replaces it and every instance returns the drawable made last.
   */
  private static Drawable placeholderDrawable;

  public PlaceholderItem() {
    this(new GeoPoint(0, 0), null, null);
  }

  public PlaceholderItem(GeoPoint point, String title, String snippet) {
    super(point, title, snippet);
    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    BitmapDrawable drawable = new BitmapDrawable(bitmap);
    drawable.setBounds(0, 0, 0, 0);
    placeholderDrawable = drawable;
  }

  @Override
  public Drawable getMarker(int stateBitset) {
    return placeholderDrawable;
  }
}

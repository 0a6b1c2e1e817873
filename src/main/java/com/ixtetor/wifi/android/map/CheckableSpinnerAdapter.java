package com.ixtetor.wifi.android.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.ixtetor.wifi.android.map.data.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter showing an icon and a checkable text per category item;
 * the drop-down entry matching the spinner's selected item is checked.
 */
public class CheckableSpinnerAdapter extends BaseAdapter {
  private List items;
  private ArrayList syncedItems;
  private Object syncLock;
  private boolean notifyOnChange = true;
  private Context context;
  private int itemLayoutId;

  private int dropDownLayoutId;
  private LayoutInflater inflater;

  /**
   * These view fields are shared by every getView and getDropDownView call and are overwritten
   * each time; they only hold the row built last.
   */
  View itemView;
  private int textId;
  private int iconId;
  ImageView iconView;
  CheckedTextView textView;

  /**
   * Name of the spinner's selected item when getView last ran; getView must run before any
   * drop-down row is built, since the drop-down compares against it.
   */
  String selectedText;

  public CheckableSpinnerAdapter(Context context, int dropDownLayoutId,
      int iconId, int textId) {
    this.context = context;
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.dropDownLayoutId = dropDownLayoutId;
    // The closed spinner and its drop-down use the same layout.
    this.itemLayoutId = dropDownLayoutId;
    // Starts empty, so getCount returns 0 until setItems is called.
    items = new ArrayList();
    this.iconId = iconId;
    this.textId = textId;
  }

  private View inflateItemView(int position, View convertView, ViewGroup parent,
      int layoutId) {
    
    // Reuses a recycled view when one is given, so every field set below must be reset each time.
    if (convertView == null) {
      itemView = inflater.inflate(layoutId, parent, false);
    } else {
      itemView = convertView;
    }
    CategoryItem item = (CategoryItem) getItem(position);
    iconView = (ImageView) itemView.findViewById(iconId);
    iconView.setAdjustViewBounds(true);
    iconView.setImageResource(item.getIconResId());
    // This padding is applied only to the closed view, not to drop-down rows.
    iconView.setPadding(0, 10, 10, 10);
    textView = (CheckedTextView) itemView.findViewById(textId);
    textView.setText(item.getName());

    textView.setVisibility(View.VISIBLE);
    // The spinner also draws other items here to measure its width, so the name is taken from its
    // selection for the drop-down check mark.
    selectedText = ((CategoryItem) getItem(((AdapterView) parent).getSelectedItemPosition())).getName();
    return itemView;

  }

  private View inflateDropDownView(int position, View convertView,
      ViewGroup parent, int layoutId) {
   
    if (convertView == null) {
      itemView = inflater.inflate(layoutId, parent, false);
    } else {
      itemView = convertView;
    }
    
    CategoryItem item = (CategoryItem) getItem(position);
    iconView = (ImageView) itemView.findViewById(iconId);
    iconView.setAdjustViewBounds(true);
    iconView.setImageResource(item.getIconResId());
    textView = (CheckedTextView) itemView.findViewById(textId);
     textView.setText(item.getName());
    // Every non-matching row is explicitly unchecked, because a recycled view may still carry a
    // check from an earlier position.
    if (selectedText.equals(item.getName())) {
      textView.setChecked(true);

    }
    else {
      textView.setChecked(false);
    }
    return itemView;

  }

  /**
   * Removes all items from the adapter.
   */
  public void clear() {
    // Listeners are notified only while notifyOnChange is true.
    if (syncedItems != null) {
      synchronized (syncLock) {
        syncedItems.clear();
      }
    } else {
      items.clear();
    }
    if (notifyOnChange)
      notifyDataSetChanged();
  }

  /**
   * Replaces the adapter items.
   * 
   * @param items
   *          List of items to set as the adapter items
   */
  public void setItems(List items) {

    // clear runs on the old list first, so passing the list already held empties it; observers are
    // notified only by clear, before the new list is set, and the caller's list is kept without
    // copying.
    clear();
    this.items = items;
  }

  /**
   * How many items are in the data set represented by this Adapter.
   * 
   * @return Count of items.
   */
  @Override
  public int getCount() {
    // setItems(null) would make this throw.
    return items.size();
  }

  /**
   * Returns a view that displays in the drop down popup the data at the
   * specified position in the data set.
   * 
   * @param position
   *          The position of the item within the adapter's data set of the item
   *          whose view we want.
   * @param convertView
   *          The old view to reuse, if possible.
   * @param parent
   *          The parent that this view will eventually be attached to.
   * @return A View corresponding to the data at the specified position.
   */
  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return inflateDropDownView(position, convertView, parent,
        dropDownLayoutId);
  }

  /**
   * Get the data item associated with the specified position in the data set.
   * 
   * @param position
   *          Position of the item whose data we want within the adapter's data
   *          set.
   * @return The data at the specified position.
   */
  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  /**
   * Get the row id associated with the specified position in the list.
   * 
   * @param position
   *          The position of the item within the adapter's data set whose row
   *          id we want.
   * @return The id of the item at the specified position.
   */
  @Override
  public long getItemId(int position) {
    // Every item must be a CategoryItem; other types fail this cast and the ones in the view
    // builders.
    return ((CategoryItem) items.get(position)).getId();
  }

  /**
   * Get a View that displays the data at the specified position in the data
   * set.
   * 
   * @param position
   *          The position of the item within the adapter's data set of the item
   *          whose view we want.
   * @param convertView
   *          The old view to reuse, if possible.
   * @param parent
   *          The parent that this view will eventually be attached to.
   * @return A View corresponding to the data at the specified position.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return inflateItemView(position, convertView, parent, itemLayoutId);
  }

}

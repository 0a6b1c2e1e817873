/*
 * Keeps RowData in a list and builds child views only in layoutRows. That method removes all
 * children and inflates one view per row, picking the layout and background by position. Each
 * view's tag is its index as an Integer. Clicks read the clickListener field at click time, so
 * setClickListener may be called before or after layoutRows.
 */
package com.ixtetor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.ui.DrawableRes;
import com.ixtetor.ui.IdRes;
import com.ixtetor.ui.LayoutRes;
import com.ixtetor.ui.list.RowData;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped list: rows are collected with addRow and laid out by layoutRows, the first and last with
 * rounded ends. A tap on a clickable row goes to the click listener with the row view, whose tag
 * is the row index.
 */
public class UITableView extends LinearLayout {

	private final List<RowData> rows = new ArrayList<RowData>();

	private ViewClickListener clickListener;

	public UITableView(Context context) {
		super(context);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickListener(ViewClickListener listener) {
		clickListener = listener;
	}

	/** adds a row; it shows after the next layoutRows() */
	public void addRow(RowData row) {
		rows.add(row);
	}

	/** lays out the rows added so far */
	public void layoutRows() {
		// Rebuilding from scratch means a second layoutRows call after more addRow calls shows
		// every row once, with no duplicates.
		removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final int count = rows.size();
		for (int i = 0; i < count; i++) {
			final RowData row = rows.get(i);
			int layout = LayoutRes.list_item_middle;
			int background = DrawableRes.background_view_rounded_middle;
			// A lone row takes the single style. With two rows, the first is top and the second
			// bottom; the middle style appears only from three rows on.
			if (count == 1) {
				layout = LayoutRes.list_item_single;
				background = DrawableRes.background_view_rounded_single;
			} else if (i == 0) {
				layout = LayoutRes.list_item_top;
				background = DrawableRes.background_view_rounded_top;
			} else if (i == count - 1) {
				layout = LayoutRes.list_item_bottom;
				background = DrawableRes.background_view_rounded_bottom;
			}
			final View view = inflater.inflate(layout, this, false);
			view.setBackgroundResource(background);
			((TextView) view.findViewById(IdRes.title)).setText(row.getTitle());
			// The subtitle is always hidden, since RowData has no subtitle.
			view.findViewById(IdRes.subtitle).setVisibility(View.GONE);
			view.setTag(Integer.valueOf(i));
			if (row.isClickable()) {
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.onViewClick(v);
						}
					}
				});
			} else {
				view.findViewById(IdRes.chevron).setVisibility(View.GONE);
			}
			addView(view);
		}
	}
}

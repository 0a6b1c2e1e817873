/*
 * Implemented by callers of UITableView.setClickListener; view.getTag() gives the row index as an
 * Integer.
 */
package com.ixtetor.ui.widget;

import android.view.View;

/**
 * Told about a tap on a clickable row of a UITableView; the row view carries its index as tag.
 */
public interface ViewClickListener {

	void onViewClick(View view);
}

/*
 * Holds the title and clickable flag that UITableView.layoutRows reads for each row. A row that is
 * not clickable gets no click listener, and its chevron is hidden.
 */
package com.ixtetor.ui.list;

/**
 * One row of a UITableView: a title, and whether the row answers taps (the default).
 */
public class RowData {

	private final String title;

	private boolean clickable = true;

	public RowData(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** sets whether the row is clickable */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isClickable() {
		return clickable;
	}
}

/*
 * Int constants. Eight of them are blank finals set in the static block, and the rest are inline
 * constant expressions.
 */
package com.ixtetor.ui;

public final class LayoutRes {

	public static final int activity_ptr_list = 2130903045;
	public static final int balloon_overlay = 2130903046;
	public static final int corner_listview = 2130903048;
	/**
	 * Blank final, like the four list_item fields, listview_filter_section_view and both
	 * pull_to_refresh headers, so none of them can be a switch case label.
	 */
	public static final int list_container;
	public static final int list_item_bottom;
	public static final int list_item_middle;
	public static final int list_item_single;
	public static final int list_item_top;
	public static final int listview_filter = 2130903069;
	public static final int listview_filter_row = 2130903070;
	public static final int listview_filter_section_view;
	public static final int main = 2130903072;
	public static final int navigation_bar_activity = 2130903082;
	public static final int popup_char = 2130903084;
	public static final int pull_to_refresh_header_horizontal;
	public static final int pull_to_refresh_header_vertical;
	public static final int segmented = 2130903090;
	public static final int uitableview_activity = 2130903092;

	static {
		// Supplies the only value of each of the eight blank finals; any new blank final declared
		// above must be assigned here as well.
		list_container = 2130903063;
		list_item_bottom = 2130903065;
		list_item_middle = 2130903066;
		list_item_single = 2130903067;
		list_item_top = 2130903068;
		listview_filter_section_view = 2130903071;
		pull_to_refresh_header_horizontal = 2130903085;
		pull_to_refresh_header_vertical = 2130903086;
	}
}

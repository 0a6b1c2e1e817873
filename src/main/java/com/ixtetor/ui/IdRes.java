/*
 * Int constants, most inline and twelve assigned in the static block.
 */
package com.ixtetor.ui;

public final class IdRes {

	public static final int balloon_close = 2131492900;
	public static final int balloon_disclosure = 2131492899;
	public static final int balloon_inner_layout = 2131492896;
	public static final int balloon_item_snippet = 2131492898;
	public static final int balloon_item_title = 2131492897;
	public static final int balloon_main_layout = 2131492895;
	public static final int both = 2131492864;
	public static final int button_add = 2131493014;
	public static final int button_call = 2131493015;
	public static final int button_camera = 2131493016;
	public static final int button_one = 2131493010;
	public static final int button_three = 2131493012;
	public static final int button_two = 2131493011;
	/**
	 * Blank final, so a switch over these values can use listView or nav_bar as case labels but
	 * not buttonsContainer.
	 */
	public static final int buttonsContainer;
	public static final int chevron;
	public static final int disabled = 2131492865;
	public static final int fl_inner;
	public static final int flip = 2131492871;
	public static final int icon = 2131492951;
	public static final int image;
	public static final int itemContainer;
	public static final int itemCount = 2131492945;
	public static final int listTextView;
	public static final int listView = 2131492903;
	public static final int list_index = 2131492950;
	public static final int manualOnly = 2131492866;
	public static final int nav_bar = 2131492996;
	public static final int nav_bar_activity_content = 2131492997;
	public static final int nav_content = 2131492998;
	public static final int pullDownFromTop = 2131492867;
	public static final int pullFromEnd = 2131492868;
	public static final int pullFromStart = 2131492869;
	public static final int pullUpFromBottom = 2131492870;

	public static final int pull_refresh_list = 2131492894;
	/**
	 * The four pull_to_refresh fields, like title and subtitle, take their values in the static
	 * block and are read at run time by code compiled against them.
	 */
	public static final int pull_to_refresh_image;
	public static final int pull_to_refresh_progress;
	public static final int pull_to_refresh_sub_text;
	public static final int pull_to_refresh_text;
	public static final int rotate = 2131492872;
	public static final int row_title = 2131492952;
	public static final int scrollView = 2131493007;
	public static final int search_list_view = 2131492949;
	public static final int search_query = 2131492947;
	public static final int section_list_view = 2131492948;
	public static final int segment_img = 2131493013;
	public static final int segment_text = 2131493009;
	public static final int subtitle;
	public static final int tableView = 2131493008;
	public static final int title;
	public static final int viewsContainer = 2131492938;

	static {
		// Each assignment gives one blank final its only value; the compiler rejects both a second
		// assignment and a missing one.
		buttonsContainer = 2131492939;
		chevron = 2131492946;
		fl_inner = 2131493002;
		image = 2131492942;
		itemContainer = 2131492941;
		listTextView = 2131492953;
		pull_to_refresh_image = 2131493003;
		pull_to_refresh_progress = 2131493004;
		pull_to_refresh_sub_text = 2131493006;
		pull_to_refresh_text = 2131493005;
		subtitle = 2131492944;
		title = 2131492943;
	}
}

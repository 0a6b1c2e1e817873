/*
 * Holds one public int constant per layout name, each sharing the 0x7f03 high half and rising in
 * the order listed, with nothing computed or looked up at run time. Every field is static final
 * and initialized with a constant, so the Java compiler copies these values into the classes that
 * read them. A changed value therefore only takes effect once those classes are recompiled.
 */
package com.ixtetor.wifi.android;

public final class LayoutIds {
	public static final int about_entry = 0x7f030000;
	public static final int about_single = 0x7f030001;
	public static final int about_top = 0x7f030002;
	public static final int account_dialog = 0x7f030003;
	public static final int acct_input = 0x7f030004;
	public static final int activity_ptr_list = 0x7f030005;
	public static final int balloon_overlay = 0x7f030006;
	public static final int charge_confirmation = 0x7f030007;
	public static final int corner_listview = 0x7f030008;
	public static final int custom_notification_layout = 0x7f030009;
	public static final int custom_notification_push_layout = 0x7f03000a;
	public static final int favorite_list_view = 0x7f03000b;
	public static final int help = 0x7f03000c;
	public static final int help_list = 0x7f03000d;
	public static final int help_list_group_title = 0x7f03000e;
	public static final int help_list_item = 0x7f03000f;
	public static final int history = 0x7f030010;
	public static final int history_item = 0x7f030011;
	public static final int hotspot_detail_view = 0x7f030012;
	public static final int hotspot_item_layout = 0x7f030013;
	public static final int hotspot_list_view = 0x7f030014;
	public static final int hotspot_load_layout = 0x7f030015;
	public static final int icon_spinner_dropdown_item = 0x7f030016;
	public static final int list_container = 0x7f030017;
	/**
	 * Values skip 0x7f030018 between list_container and list_item_bottom, so these ids are not
	 * contiguous and none can be derived by adding an offset to a neighbour.
	 */
	public static final int list_item_bottom = 0x7f030019;
	public static final int list_item_middle = 0x7f03001a;
	public static final int list_item_single = 0x7f03001b;
	public static final int list_item_top = 0x7f03001c;
	public static final int listview_filter = 0x7f03001d;
	public static final int listview_filter_row = 0x7f03001e;
	public static final int listview_filter_section_view = 0x7f03001f;
	public static final int main = 0x7f030020;
	public static final int map_download_list_tag = 0x7f030021;
	public static final int map_downloading = 0x7f030022;
	public static final int map_list_top_view = 0x7f030023;
	public static final int map_manager = 0x7f030024;
	public static final int map_manager_item = 0x7f030025;
	public static final int map_map_top_view = 0x7f030026;
	public static final int map_search_view = 0x7f030027;
	public static final int map_view = 0x7f030028;
	/**
	 * map_view and map_view_debug are separate ids one apart (0x7f030028 and 0x7f030029); nothing
	 * in this class chooses between them, so the code that reads them decides which is used.
	 */
	public static final int map_view_debug = 0x7f030029;
	public static final int navigation_bar_activity = 0x7f03002a;
	public static final int overlay_pop = 0x7f03002b;
	public static final int popup_char = 0x7f03002c;
	public static final int pull_to_refresh_header_horizontal = 0x7f03002d;
	public static final int pull_to_refresh_header_vertical = 0x7f03002e;
	public static final int query_support_networks_detail = 0x7f03002f;
	public static final int query_support_networks_list = 0x7f030030;
	public static final int query_support_networks_ssid_textview = 0x7f030031;
	public static final int segmented = 0x7f030032;
	/**
	 * Another jump: 0x7f030033 has no constant here, and after uitableview_activity at 0x7f030034
	 * the next value is 0x7f030037 for webview.
	 */
	public static final int uitableview_activity = 0x7f030034;
	public static final int webview = 0x7f030037;
}

/*
 * Gives each drawable a fixed int id under a readable name, so code can pass the name wherever an
 * id is expected. EulaController does this when it hands dialog_icon to
 * AlertDialog.Builder.setIcon. Every value here has upper 16 bits 0x7f02, while IdRes uses 0x7f0c
 * and XmlRes uses 0x7f0a, so a name shared between classes never gives the same number in both.
 * The class has no methods or state, and nothing needs to run before its constants are read.
 */
package com.ixtetor.wifi.android;

/**
 * Drawable ids held as compile-time constants. Java inlines static final ints into callers, so a
 * changed value takes effect only after those callers recompile. Several names (icon, chevron,
 * ixtetor_title, world_map, main_background, more_detail, balloon_disclosure) also exist in IdRes
 * with different values. The class prefix decides which id is used, and using the wrong one still
 * compiles.
 */
public final class DrawableRes {

	/**
	 * Declared before ixtetor_title, out of numeric order. Constants are looked up by name, so the
	 * order of declaration has no meaning.
	 */
	public static final int airport = 0x7f020002;

	/**
	 * ixtetor_title holds 0x7f020000, the lowest value here, and from this line on the values rise
	 * in declaration order; no two names in the class share a value.
	 */
	public static final int ixtetor_title = 0x7f020000;
	public static final int ixtetor_title2 = 0x7f020001;
	public static final int back_pressed = 0x7f020003;
	public static final int background_overly_alpha = 0x7f020004;
	public static final int background_view_rounded_bottom = 0x7f020005;
	public static final int background_view_rounded_container = 0x7f020006;
	public static final int background_view_rounded_middle = 0x7f020007;
	public static final int background_view_rounded_single = 0x7f020008;
	public static final int background_view_rounded_top = 0x7f020009;
	/**
	 * IdRes.balloon_disclosure is 0x7f0c0023, so passing it where this drawable is wanted compiles
	 * but refers to a different id.
	 */
	public static final int balloon_disclosure = 0x7f02000a;
	public static final int balloon_overlay_bg_selector = 0x7f02000b;
	public static final int balloon_overlay_close = 0x7f02000c;
	public static final int balloon_overlay_focused = 0x7f02000d;
	public static final int balloon_overlay_unfocused = 0x7f02000e;
	public static final int btn_common_back_normal = 0x7f02000f;
	public static final int btn_common_back_pressed = 0x7f020010;
	/**
	 * btn_common_back_pressed is 0x7f020010 and btn_settings jumps to 0x7f020013, so the ids have
	 * gaps. Code must name each id rather than compute it from a neighbour, since 0x7f020010 + 1
	 * matches no constant here.
	 */
	public static final int btn_settings = 0x7f020013;
	public static final int btn_settings_pressed = 0x7f020014;
	public static final int button_text_color = 0x7f020015;
	/**
	 * IdRes.chevron is 0x7f0c0052. The four chevron variants that follow take the consecutive
	 * values 0x7f020017 to 0x7f02001a and have no IdRes counterparts.
	 */
	public static final int chevron = 0x7f020016;
	public static final int chevron_default = 0x7f020017;
	public static final int chevron_default_down = 0x7f020018;
	public static final int chevron_white = 0x7f020019;
	public static final int chevron_white_down = 0x7f02001a;
	public static final int coffee = 0x7f02001b;
	public static final int convention_center = 0x7f02001c;
	public static final int default_ptr_flip = 0x7f02001d;
	public static final int default_ptr_rotate = 0x7f02001e;
	public static final int detail_fav_btn_default = 0x7f02001f;
	public static final int detail_fav_btn_pressed = 0x7f020020;
	public static final int detail_fav_btn_selected = 0x7f020021;
	public static final int detail_fav_btn_states = 0x7f020022;
	/**
	 * EulaController.createEulaDialog passes this id to AlertDialog.Builder.setIcon for the
	 * license dialog.
	 */
	public static final int dialog_icon = 0x7f020023;
	/**
	 * The value skips from dialog_icon's 0x7f020023 to 0x7f020025; no constant here uses
	 * 0x7f020024.
	 */
	public static final int exit_menu_icon = 0x7f020025;
	public static final int fav_button = 0x7f020026;
	public static final int fav_button_pressed = 0x7f020027;
	public static final int gas_station = 0x7f020028;
	public static final int get_location = 0x7f020029;
	public static final int get_location_pressed = 0x7f02002a;
	public static final int help_icon = 0x7f02002b;
	public static final int history_failed = 0x7f02002c;
	public static final int history_icon = 0x7f02002d;
	public static final int history_ok = 0x7f02002e;
	public static final int hotel = 0x7f02002f;
	public static final int hotspot_refresh = 0x7f020030;
	public static final int hotspot_search_label_background = 0x7f020031;
	public static final int hotspots_icon = 0x7f020032;
	public static final int ic_map_index_selected = 0x7f020033;
	public static final int ic_pulltorefresh_arrow = 0x7f020034;
	public static final int ic_service_status = 0x7f020035;
	public static final int ic_settings_wireless = 0x7f020036;
	/**
	 * The lock set runs from 0x7f020037 to 0x7f02003a and the plain set from 0x7f02003b to
	 * 0x7f02003e, each without gaps. Level n in a set therefore equals its _1 value plus n - 1;
	 * for example, level 3 of the plain set is 0x7f02003b + 2 = 0x7f02003d.
	 */
	public static final int ic_wifi_lock_signal_1 = 0x7f020037;
	public static final int ic_wifi_lock_signal_2 = 0x7f020038;
	public static final int ic_wifi_lock_signal_3 = 0x7f020039;
	public static final int ic_wifi_lock_signal_4 = 0x7f02003a;
	public static final int ic_wifi_signal_1 = 0x7f02003b;
	public static final int ic_wifi_signal_2 = 0x7f02003c;
	public static final int ic_wifi_signal_3 = 0x7f02003d;
	public static final int ic_wifi_signal_4 = 0x7f02003e;
	/**
	 * IdRes.icon is 0x7f0c0057, a different value under the same name.
	 */
	public static final int icon = 0x7f02003f;
	public static final int indicator_arrow = 0x7f020040;
	public static final int indicator_bg_bottom = 0x7f020041;
	public static final int indicator_bg_top = 0x7f020042;
	public static final int left_button = 0x7f020043;
	public static final int line = 0x7f020044;
	public static final int list_button = 0x7f020045;
	public static final int list_button_pressed = 0x7f020046;
	public static final int listview_bottom = 0x7f020047;
	public static final int listview_filter_popup_char = 0x7f020048;
	public static final int listview_middle = 0x7f020049;
	public static final int listview_single = 0x7f02004a;
	public static final int listview_top = 0x7f02004b;
	/**
	 * IdRes.main_background is 0x7f0c0065; main_background2 below has no IdRes counterpart.
	 */
	public static final int main_background = 0x7f02004c;
	public static final int main_background2 = 0x7f02004d;
	public static final int main_btn = 0x7f02004e;
	/**
	 * main_button is another name IdRes shares, there with the value 0x7f0c0062; main_btn and
	 * main_button_pressed have no IdRes counterpart.
	 */
	public static final int main_button = 0x7f02004f;
	public static final int main_button_pressed = 0x7f020050;
	public static final int map_airport = 0x7f020051;
	public static final int map_all = 0x7f020052;
	public static final int map_button = 0x7f020053;
	public static final int map_button_pressed = 0x7f020054;
	public static final int map_coffee = 0x7f020055;
	public static final int map_convention_center = 0x7f020056;
	public static final int map_detail_fav_btn = 0x7f020057;
	public static final int map_detail_route_btn = 0x7f020058;
	public static final int map_download_available = 0x7f020059;
	public static final int map_download_available2 = 0x7f02005a;
	public static final int map_download_num_background = 0x7f02005b;
	public static final int map_download_pause = 0x7f02005c;
	public static final int map_download_play = 0x7f02005d;
	public static final int map_fav_btn = 0x7f02005e;
	public static final int map_gas_station = 0x7f02005f;
	public static final int map_hotel = 0x7f020060;
	public static final int map_line = 0x7f020061;
	public static final int map_list_btn = 0x7f020062;
	public static final int map_manager = 0x7f020063;
	public static final int map_manager_btn = 0x7f020064;
	public static final int map_manager_pressed = 0x7f020065;
	public static final int map_map_btn = 0x7f020066;
	public static final int map_myloc_btn = 0x7f020067;
	public static final int map_office = 0x7f020068;
	public static final int map_other = 0x7f020069;
	public static final int map_restaurant = 0x7f02006a;
	public static final int map_search = 0x7f02006b;
	public static final int map_search_background = 0x7f02006c;
	public static final int map_search_btn = 0x7f02006d;
	public static final int map_search_pressed = 0x7f02006e;
	public static final int map_spinner = 0x7f02006f;
	public static final int map_store = 0x7f020070;
	public static final int map_train_station = 0x7f020071;
	public static final int map_wifi = 0x7f020072;
	/**
	 * After map_wifi at 0x7f020072 the value skips 0x7f020073. IdRes.more_detail is 0x7f0c0087.
	 */
	public static final int more_detail = 0x7f020074;
	public static final int navigation_bar_background = 0x7f020075;
	public static final int networks_icon = 0x7f020076;
	public static final int other = 0x7f020077;
	public static final int pop_bar = 0x7f020078;
	public static final int public_building = 0x7f020079;
	public static final int pull_to_refresh_header_background = 0x7f02007a;
	public static final int query_support_networks_ssid_background = 0x7f02007b;
	public static final int restaurant = 0x7f02007c;
	public static final int right_button = 0x7f02007d;
	public static final int rounded_rectangle_shape = 0x7f02007e;
	public static final int searchitem = 0x7f02007f;
	public static final int segment_button = 0x7f020080;
	public static final int segment_grey = 0x7f020081;
	public static final int segment_grey_focus = 0x7f020082;
	public static final int segment_grey_press = 0x7f020083;
	/**
	 * Each grey and white radio position (left, middle, right) has a base, focus and press id in
	 * consecutive order. For example, the grey left set is 0x7f020084, 0x7f020085 and 0x7f020086,
	 * and the white sets start at 0x7f020090.
	 */
	public static final int segment_radio_grey_left = 0x7f020084;
	public static final int segment_radio_grey_left_focus = 0x7f020085;
	public static final int segment_radio_grey_left_press = 0x7f020086;
	public static final int segment_radio_grey_middle = 0x7f020087;
	public static final int segment_radio_grey_middle_focus = 0x7f020088;
	public static final int segment_radio_grey_middle_press = 0x7f020089;
	public static final int segment_radio_grey_right = 0x7f02008a;
	public static final int segment_radio_grey_right_focus = 0x7f02008b;
	public static final int segment_radio_grey_right_press = 0x7f02008c;
	/**
	 * segment_radio_left, middle and right (0x7f02008d to 0x7f02008f) have no focus or press
	 * variants, unlike the grey and white sets around them.
	 */
	public static final int segment_radio_left = 0x7f02008d;
	public static final int segment_radio_middle = 0x7f02008e;
	public static final int segment_radio_right = 0x7f02008f;
	public static final int segment_radio_white_left = 0x7f020090;
	public static final int segment_radio_white_left_focus = 0x7f020091;
	public static final int segment_radio_white_left_press = 0x7f020092;
	public static final int segment_radio_white_middle = 0x7f020093;
	public static final int segment_radio_white_middle_focus = 0x7f020094;
	public static final int segment_radio_white_middle_press = 0x7f020095;
	public static final int segment_radio_white_right = 0x7f020096;
	public static final int segment_radio_white_right_focus = 0x7f020097;
	public static final int segment_radio_white_right_press = 0x7f020098;
	/**
	 * segment_white has a focus variant but no press variant, while segment_grey above has both.
	 */
	public static final int segment_white = 0x7f020099;
	public static final int segment_white_focus = 0x7f02009a;
	public static final int settings_icon = 0x7f02009b;
	public static final int shape_fog = 0x7f02009c;
	public static final int store = 0x7f02009d;
	public static final int top_bar = 0x7f02009e;
	public static final int train_station = 0x7f02009f;
	public static final int transparent = 0x7f0200a0;
	/**
	 * IdRes.world_map is 0x7f0c005d. world_map2 at 0x7f0200a2 is the highest value in this class
	 * and has no IdRes counterpart.
	 */
	public static final int world_map = 0x7f0200a1;
	public static final int world_map2 = 0x7f0200a2;
}

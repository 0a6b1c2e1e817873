/*
 * A final class of int constants that mixes inline constant expressions with blank finals, which
 * get their values in the static block.
 */
package com.ixtetor.ui;

public final class DrawableRes {

	/**
	 * An inline constant like this is copied into each class compiled against it, so changing the
	 * number here reaches such a class only once that class is recompiled.
	 */
	public static final int back_pressed = 2130837507;
	public static final int background_overly_alpha = 2130837508;
	/**
	 * Blank final: Java requires exactly one assignment to it in the static block, and removing
	 * that assignment is a compile error.
	 */
	public static final int background_view_rounded_bottom;
	public static final int background_view_rounded_container = 2130837510;
	public static final int background_view_rounded_middle;
	public static final int background_view_rounded_single;
	public static final int background_view_rounded_top;
	public static final int balloon_disclosure = 2130837514;
	public static final int balloon_overlay_bg_selector = 2130837515;
	public static final int balloon_overlay_close = 2130837516;
	public static final int balloon_overlay_focused = 2130837517;
	public static final int balloon_overlay_unfocused = 2130837518;
	public static final int btn_common_back_normal = 2130837519;
	public static final int btn_common_back_pressed = 2130837520;
	public static final int btn_settings = 2130837523;
	public static final int btn_settings_pressed = 2130837524;
	public static final int button_text_color = 2130837525;
	public static final int chevron = 2130837526;
	public static final int chevron_default = 2130837527;
	public static final int chevron_default_down = 2130837528;
	public static final int chevron_white = 2130837529;
	public static final int chevron_white_down = 2130837530;
	/**
	 * Like every field here without an initializer, this is not a constant expression, so it
	 * cannot appear as a switch case label or as an annotation value.
	 */
	public static final int default_ptr_flip;
	public static final int default_ptr_rotate;
	public static final int ic_map_index_selected = 2130837555;
	public static final int ic_pulltorefresh_arrow = 2130837556;
	public static final int icon = 2130837567;
	public static final int indicator_arrow;
	public static final int indicator_bg_bottom;
	public static final int indicator_bg_top;
	public static final int left_button;
	public static final int listview_bottom = 2130837575;
	public static final int listview_filter_popup_char = 2130837576;
	public static final int listview_middle = 2130837577;
	public static final int listview_single = 2130837578;
	public static final int listview_top = 2130837579;
	public static final int navigation_bar_background = 2130837621;
	public static final int pull_to_refresh_header_background = 2130837626;
	public static final int right_button;
	public static final int rounded_rectangle_shape = 2130837630;
	/**
	 * segment_button is set in the static block, while the segment_grey and segment_radio_grey
	 * entries around it are inline, so only those entries can be switch case labels.
	 */
	public static final int segment_button;
	public static final int segment_grey = 2130837633;
	public static final int segment_grey_focus = 2130837634;
	public static final int segment_grey_press = 2130837635;
	public static final int segment_radio_grey_left = 2130837636;
	public static final int segment_radio_grey_left_focus = 2130837637;
	public static final int segment_radio_grey_left_press = 2130837638;
	public static final int segment_radio_grey_middle = 2130837639;
	public static final int segment_radio_grey_middle_focus = 2130837640;
	public static final int segment_radio_grey_middle_press = 2130837641;
	public static final int segment_radio_grey_right = 2130837642;
	public static final int segment_radio_grey_right_focus = 2130837643;
	public static final int segment_radio_grey_right_press = 2130837644;
	/**
	 * These three segment_radio fields are blank finals, unlike the grey and white variants on
	 * either side of them.
	 */
	public static final int segment_radio_left;
	public static final int segment_radio_middle;
	public static final int segment_radio_right;
	public static final int segment_radio_white_left = 2130837648;
	public static final int segment_radio_white_left_focus = 2130837649;
	public static final int segment_radio_white_left_press = 2130837650;
	public static final int segment_radio_white_middle = 2130837651;
	public static final int segment_radio_white_middle_focus = 2130837652;
	public static final int segment_radio_white_middle_press = 2130837653;
	public static final int segment_radio_white_right = 2130837654;
	public static final int segment_radio_white_right_focus = 2130837655;
	public static final int segment_radio_white_right_press = 2130837656;
	public static final int segment_white = 2130837657;
	public static final int segment_white_focus = 2130837658;
	public static final int shape_fog = 2130837660;
	public static final int top_bar = 2130837662;

	static {
		// Each of the fifteen blank finals above gets its single value here. The order of the
		// assignments does not matter, since none of them reads another field.
		background_view_rounded_bottom = 2130837509;
		background_view_rounded_middle = 2130837511;
		background_view_rounded_single = 2130837512;
		background_view_rounded_top = 2130837513;
		default_ptr_flip = 2130837533;
		default_ptr_rotate = 2130837534;
		indicator_arrow = 2130837568;
		indicator_bg_bottom = 2130837569;
		indicator_bg_top = 2130837570;
		left_button = 2130837571;
		right_button = 2130837629;
		segment_button = 2130837632;
		segment_radio_left = 2130837645;
		segment_radio_middle = 2130837646;
		segment_radio_right = 2130837647;
	}
}

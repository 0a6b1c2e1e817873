/*
 * Sixteen int constants, all initialized inline as constant expressions except
 * navigation_bar_title.
 */
package com.ixtetor.ui;

public final class ColorRes {

	public static final int base_end_color_default = 2131099650;
	public static final int base_end_color_pressed = 2131099652;
	public static final int base_start_color_default = 2131099649;
	public static final int base_start_color_pressed = 2131099651;
	public static final int color_black = 2131099656;
	public static final int color_black_light = 2131099661;
	public static final int color_blue_sky = 2131099659;
	public static final int color_gray = 2131099658;
	public static final int color_gray_light = 2131099660;
	public static final int color_white = 2131099657;
	/**
	 * Set in the static block, so unlike its neighbours it is read at run time, and a class
	 * compiled against it sees a changed value without being recompiled.
	 */
	public static final int navigation_bar_title;
	public static final int radio_colors = 2131099681;
	public static final int rounded_container_border = 2131099648;
	public static final int text_color_default = 2131099653;
	public static final int text_color_pressed = 2131099654;
	public static final int text_color_selector = 2131099682;

	static {
		navigation_bar_title = 2131099655;
	}
}

/*
 * Six int constants. indicator_internal_padding and indicator_right_padding are blank finals
 * assigned in the static block; the other four are inline constant expressions.
 */
package com.ixtetor.ui;

public final class DimenRes {

	public static final int header_footer_left_right_padding = 2131165187;
	public static final int header_footer_top_bottom_padding = 2131165188;
	public static final int index_list_font = 2131165189;
	public static final int indicator_corner_radius = 2131165185;
	public static final int indicator_internal_padding;
	public static final int indicator_right_padding;

	static {
		indicator_internal_padding = 2131165186;
		indicator_right_padding = 2131165184;
	}
}

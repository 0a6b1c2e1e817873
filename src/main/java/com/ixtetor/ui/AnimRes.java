/*
 * Four int constants set in the static block, so none is a compile-time constant and none can be a
 * switch case label.
 */
package com.ixtetor.ui;

public final class AnimRes {

	public static final int slide_in_from_bottom;
	public static final int slide_in_from_top;
	public static final int slide_out_to_bottom;
	public static final int slide_out_to_top;

	static {
		slide_in_from_bottom = 2130968576;
		slide_in_from_top = 2130968577;
		slide_out_to_bottom = 2130968578;
		slide_out_to_top = 2130968579;
	}
}

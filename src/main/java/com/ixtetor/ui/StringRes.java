/*
 * Eight int constants. Only common_back and search_hint are inline; the six others are assigned in
 * the static block.
 */
package com.ixtetor.ui;

public final class StringRes {

	public static final int common_back = 2131230720;
	/**
	 * Blank final, like the five fields after it, so code compiled against it reads the current
	 * value at run time.
	 */
	public static final int pay_pull_down_loading;
	public static final int pay_pull_down_refresh;
	public static final int pay_pull_down_release;
	public static final int pull_to_refresh_from_bottom_pull_label;
	public static final int pull_to_refresh_from_bottom_refreshing_label;
	public static final int pull_to_refresh_from_bottom_release_label;
	public static final int search_hint = 2131230727;

	static {
		pay_pull_down_loading = 2131230721;
		pay_pull_down_refresh = 2131230722;
		pay_pull_down_release = 2131230723;
		pull_to_refresh_from_bottom_pull_label = 2131230724;
		pull_to_refresh_from_bottom_refreshing_label = 2131230726;
		pull_to_refresh_from_bottom_release_label = 2131230725;
	}
}

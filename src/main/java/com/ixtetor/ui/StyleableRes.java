/*
 * Two int arrays, each with index constants into it. CompoundButton_android_button selects the
 * single entry of CompoundButton, and each PullToRefresh index names a different position, from 0
 * to 18, in the PullToRefresh array.
 */
package com.ixtetor.ui;

public final class StyleableRes {

	public static final int[] CompoundButton;
	/**
	 * Inline 0, the only valid index into the one-entry CompoundButton array.
	 */
	public static final int CompoundButton_android_button = 0;

	public static final int[] PullToRefresh;
	/**
	 * Blank final set below. The indexes do not follow the alphabetical declaration order:
	 * ptrAdapterViewBackground is 16, while ptrRefreshableViewBackground is 0.
	 */
	public static final int PullToRefresh_ptrAdapterViewBackground;
	public static final int PullToRefresh_ptrAnimationStyle;
	public static final int PullToRefresh_ptrDrawable;
	public static final int PullToRefresh_ptrDrawableBottom;
	public static final int PullToRefresh_ptrDrawableEnd;
	public static final int PullToRefresh_ptrDrawableStart;
	public static final int PullToRefresh_ptrDrawableTop;
	public static final int PullToRefresh_ptrHeaderBackground;
	public static final int PullToRefresh_ptrHeaderSubTextColor;
	public static final int PullToRefresh_ptrHeaderTextAppearance;
	public static final int PullToRefresh_ptrHeaderTextColor;
	public static final int PullToRefresh_ptrListViewExtrasEnabled;
	public static final int PullToRefresh_ptrMode;
	public static final int PullToRefresh_ptrOverScroll;
	public static final int PullToRefresh_ptrRefreshableViewBackground;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled;
	public static final int PullToRefresh_ptrShowIndicator;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance;

	static {
		PullToRefresh_ptrAdapterViewBackground = 16;
		PullToRefresh_ptrAnimationStyle = 12;
		PullToRefresh_ptrDrawable = 6;
		PullToRefresh_ptrDrawableBottom = 18;
		PullToRefresh_ptrDrawableEnd = 8;
		PullToRefresh_ptrDrawableStart = 7;
		PullToRefresh_ptrDrawableTop = 17;
		PullToRefresh_ptrHeaderBackground = 1;
		PullToRefresh_ptrHeaderSubTextColor = 3;
		PullToRefresh_ptrHeaderTextAppearance = 10;
		PullToRefresh_ptrHeaderTextColor = 2;
		PullToRefresh_ptrListViewExtrasEnabled = 14;
		// Example: ptrMode is 4, so PullToRefresh[PullToRefresh_ptrMode] is the fifth entry.
		// Inserting a value earlier in the array would shift which entry this index and every
		// later one reach.
		PullToRefresh_ptrMode = 4;
		PullToRefresh_ptrOverScroll = 9;
		PullToRefresh_ptrRefreshableViewBackground = 0;
		PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		PullToRefresh_ptrShowIndicator = 5;
		PullToRefresh_ptrSubHeaderTextAppearance = 11;
		CompoundButton = new int[]{16843015};
		// 19 entries, one for each of the 19 PullToRefresh indexes, with each index from 0 to 18
		// used exactly once.
		PullToRefresh = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
				2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
				2130771983, 2130771984, 2130771985, 2130771986};
	}
}

/*
 * Bean for one spinner entry: three stored fields, with getName returning label, and getIndex and
 * getTypeCode both returning id.
 */
package com.ixtetor.wifi.android.map.data;

/**
 * One entry of the location type spinner. The id is the PlaceCategory code (0 for "all") and also
 * the entry's index in the list loadCategories builds.
 */
public class CategoryItem {
	private int id;
	private int iconResId;
	private String label;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Setting the id moves all three id-based getters at once, e.g. id 3 gives index 3 and
		// type code 3, so list position and type code must agree.
		this.id = id;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The text shown in the spinner, the same as the label.
	 */
	public String getName() {
		return label;
	}

	/**
	 * Position in the list of categories, which equals the id.
	 */
	public int getIndex() {
		return id;
	}

	/**
	 * The HotspotType value searched for; 0 means any type.
	 */
	public int getTypeCode() {
		return id;
	}
}

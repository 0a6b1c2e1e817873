package com.ixtetor.wifi.android.map.data;

import com.google.android.maps.GeoPoint;

/**
 * A place shown on the map. searchNearby reads getLocation of the first place to rank files, so it
 * must be non-null there.
 */
public class MapPlace {
	private String name;
	private String description;
	private String phone;
	private GeoPoint location;
	private String address;
	private String city;
	private String postalCode;
	private String website;
	private String openingHours;
	private int rating;
	private String photoUrl;
	private PlaceCategory category;

	/**
	 * Package-private so other classes in this package can read it directly; setSortOrder and
	 * getSortOrder wrap it.
	 */
	int sortOrder;

	public String getName() {
		return name;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setCategory(PlaceCategory category) {
		this.category = category;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setSortOrder(int index) {
		this.sortOrder = index;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * A GeoPoint in microdegrees, converted to degrees by dividing by 1E6.
	 */
	public GeoPoint getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWebsite() {
		return website;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public PlaceCategory getCategory() {
		return category;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	/**
	 * Zero unless setRating has been called.
	 */
	public int getRating() {
		return rating;
	}

	public int getSortOrder() {
		return sortOrder;
	}

}

/*
 * Holds one hotspot's details, with its coordinates stored twice: as latitude and longitude
 * strings and as a GeoPoint. Nothing in this class keeps the two forms in step.
 */
package com.ixtetor.wifi.android.map.data;

import com.google.android.maps.GeoPoint;

public class MapPlace {
	private String zip;
	/**
	 * Text form of the longitude. setLocation does not update it, and setLongitude does not update
	 * location.
	 */
	private String longitude;
	private String locationId;
	/**
	 * HotspotListManager reads this GeoPoint from the first place of each nearby result to rank
	 * files, so the places it handles need it set.
	 */
	private GeoPoint location;
	private String ssid;
	private String country;
	private String city;
	private String hotspotName;
	private String address;
	/**
	 * A plain int that defaults to 0; opId works the same way.
	 */
	private int id;
	private String latitude;
	/**
	 * Null until setCategory is called; PlaceCategory.fromCode can supply a value from a numeric
	 * code.
	 */
	private PlaceCategory category;

	/**
	 * Package-private so other classes in this package can read it directly; setOpId and
	 * getOpId wrap it.
	 */
	int opId;

	public String getZip() {
		return zip;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCategory(PlaceCategory category) {
		this.category = category;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setOpId(int opId) {
		this.opId = opId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setHotspotName(String hotspotName) {
		this.hotspotName = hotspotName;
	}

	public String getHotspotName() {
		return hotspotName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PlaceCategory getCategory() {
		return category;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Zero unless setId has been called.
	 */
	public int getId() {
		return id;
	}

	public int getOpId() {
		return opId;
	}

}

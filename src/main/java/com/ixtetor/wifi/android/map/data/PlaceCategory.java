/*
 * Fixed place categories, each with a code from 1 to 10, plus a static list of display items built
 * from string and icon resources. loadCategories must run before findByLabel, because it fills the
 * shared list that the lookup scans. fromCode maps numeric codes back to constants.
 */
package com.ixtetor.wifi.android.map.data;

import android.content.Context;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.StringIds;

import java.util.ArrayList;
import java.util.List;

public enum PlaceCategory {
	AIRPORT(1),
	CAFE(2),
	CONVENTION_CENTER(3),
	OFFICE(4),
	PETROLSTATION(5),
	HOTEL(6),
	RAIL(7),
	RESTAURANT(8),
	STORES_SHOPS(9),
	OTHER(10);
	
	private final int code;
	
	public int getCode() {
		return code;
	}
	
	private PlaceCategory (int code) {
		this.code = code;
	}
	
	/**
	 * Scans every item and keeps the last one whose label equals the argument. With no match it
	 * returns a new empty CategoryItem, and a null label throws.
	 */
	public static CategoryItem findByLabel(String label) {
		CategoryItem ret = new CategoryItem();
		for (CategoryItem i : (List<CategoryItem>) categories) {
			if (label.equals (i.getLabel())) {
				ret = i;
			}
		}
		
		return ret;
	}
	
	/**
	 * Shared by every caller and replaced on each loadCategories call; null until the first call.
	 */
	static List categories;

	/**
	 * Codes 1 to 10 map to their constants, and any other value, such as 0 or 42, falls back to
	 * OTHER. For example, 7 gives RAIL.
	 */
	public static PlaceCategory fromCode(int code){
		
        switch(code)
        {
        case 1:
            return AIRPORT;
        case 2:
            return CAFE;
        case 3:
            return CONVENTION_CENTER;
        case 4:
            return OFFICE;
        case 5:
            return PETROLSTATION;
        case 6:
            return HOTEL;
        case 7:
        	return RAIL;
        case 8:
        	return RESTAURANT;
        case 9:
        	return STORES_SHOPS;
        case 10:
        	return OTHER;
        default:
            return OTHER;
        }
	}
	
	/**
	 * Builds eleven items: an "all" item with id 0, then one item per category with an id equal to
	 * its enum code, in code order.
	 */
	public static List loadCategories(Context context) {
		
		CategoryItem all = new CategoryItem();
		all.setId(0);
		all.setIconResId(DrawableRes.map_all);
		// Labels come from the context's string resources, so they follow the current locale, and
		// findByLabel needs text in that same language.
		all.setLabel(context.getString(StringIds.map_type_all));

		CategoryItem airport = new CategoryItem();
		airport.setId(1);
		airport.setIconResId(DrawableRes.map_airport);
		airport.setLabel(context.getString(StringIds.map_type_airport));

		CategoryItem cafe = new CategoryItem();
		cafe.setId(2);
		cafe.setIconResId(DrawableRes.map_coffee);
		cafe.setLabel(context.getString(StringIds.map_type_cafe));
		
		CategoryItem convention = new CategoryItem();
		convention.setId(3);
		convention.setIconResId(DrawableRes.map_convention_center);
		convention.setLabel(context.getString(StringIds.map_type_convention_center));
		
		CategoryItem office = new CategoryItem();
		office.setId(4);
		office.setIconResId(DrawableRes.map_office);
		office.setLabel(context.getString(StringIds.map_type_office));
		
		CategoryItem station = new CategoryItem();
		station.setId(5);
		station.setIconResId(DrawableRes.map_gas_station);
		station.setLabel(context.getString(StringIds.map_type_petrol_station));
		
		CategoryItem hotel = new CategoryItem();
		hotel.setId(6);
		hotel.setIconResId(DrawableRes.map_hotel);
		hotel.setLabel(context.getString(StringIds.map_type_hotel));
		
		CategoryItem rail = new CategoryItem();
		rail.setId(7);
		rail.setIconResId(DrawableRes.map_train_station);
		rail.setLabel(context.getString(StringIds.map_type_rail));
		
		CategoryItem restaurant = new CategoryItem();
		restaurant.setId(8);
		restaurant.setIconResId(DrawableRes.map_restaurant);
		restaurant.setLabel(context.getString(StringIds.map_type_restaurant));
		
		CategoryItem shop = new CategoryItem();
		shop.setId(9);
		shop.setIconResId(DrawableRes.map_store);
		shop.setLabel(context.getString(StringIds.map_type_shop));
		
		CategoryItem other = new CategoryItem();
		other.setId(10);
		other.setIconResId(DrawableRes.map_other);
		other.setLabel(context.getString(StringIds.map_type_others));

		categories = new ArrayList();
		categories.add(all);
		categories.add (airport);
		categories.add (cafe);
		categories.add (convention);
		categories.add(office);
		categories.add(station);
		categories.add(hotel);
		categories.add(rail);
		categories.add(restaurant);
		categories.add(shop);
		categories.add(other);
		  
		// The stored list itself is returned, so any change the caller makes also changes what
		// findByLabel scans.
		return categories;
	}
    
}

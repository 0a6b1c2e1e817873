/*
 * Renders each favorite hotspot as a row holding an icon for its category, its name in bold, and
 * its address. Rows are inflated once and then recycled: each new view stores a ViewHolder as its
 * tag, so a reused view skips the findViewById lookups. Only the text and icon are rebound for
 * each position.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.map.data.MapPlace;

import java.util.List;

public class FavoriteListAdapter extends ArrayAdapter {
    private static final String TAG = FavoriteListAdapter.class.getSimpleName();

    /**
     * Keeps the same list given to the superclass, which getItem reads from.
     */
    private List items;
    private LayoutInflater inflater;
    
    /**
     * @param context the current context for the application
     * @param id the id for the view
     * @param type the textview id for this row
     * @param items the array list of hotspot entity objects
     */
    public FavoriteListAdapter(Context context, int id, int type, List items) {
        super(context, id, type, items);
        this.items = items;
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // The item is taken from the superclass by position and cast, so the list must hold only
        // MapPlace objects.
        MapPlace hotspot  = (MapPlace) getItem(position);
        
        ViewHolder viewHolder;
        
        // A null convertView means there is no row to recycle: the layout is inflated without
        // attaching to the parent, because the ListView adds it itself.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(LayoutIds.hotspot_item_layout, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(IdRes.hotspot_item_icon);
            viewHolder.ssid = (TextView) convertView.findViewById(IdRes.hotspot_item_ssid);
            // Bold is set only when the row is created; it stays on the paint when the view is
            // reused, so it need not be reapplied below.
            viewHolder.ssid.getPaint().setFakeBoldText(true);
            viewHolder.address = (TextView) convertView.findViewById(IdRes.hotspot_item_address);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder from creation, so no lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // set up the viewHolder to get the correct values and apply the viewHolder for reuse
        viewHolder.ssid.setText(hotspot.getHotspotName());
        // The name and address are set on every call, because a recycled row still shows the
        // previous hotspot's values.
        viewHolder.address.setText(hotspot.getAddress());
        // Each category picks its icon. The icon is set in every branch, so a recycled row never
        // keeps an old hotspot's image.
        switch(hotspot.getCategory()) {
            case AIRPORT:
                viewHolder.icon.setImageResource(DrawableRes.airport);
                break;
            case CAFE:
                viewHolder.icon.setImageResource(DrawableRes.coffee);
                break;
            case CONVENTION_CENTER:
                viewHolder.icon.setImageResource(DrawableRes.convention_center);
                break;
            case OFFICE:
                viewHolder.icon.setImageResource(DrawableRes.public_building);
                break;
            case PETROLSTATION:
                viewHolder.icon.setImageResource(DrawableRes.gas_station);
                break;
            case HOTEL:
                viewHolder.icon.setImageResource(DrawableRes.hotel);
                break;
            case RAIL:                
                viewHolder.icon.setImageResource(DrawableRes.train_station);
                break;
            case RESTAURANT:
                viewHolder.icon.setImageResource(DrawableRes.restaurant);
                break;
            case STORES_SHOPS:
                viewHolder.icon.setImageResource(DrawableRes.store);
                break;
            // OTHER and any category not listed above share the generic icon.
            case OTHER:
            default:
                viewHolder.icon.setImageResource(DrawableRes.other);
                break;
        }
        return convertView;
    }

}

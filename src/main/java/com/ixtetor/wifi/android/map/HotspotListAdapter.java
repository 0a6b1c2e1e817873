/*
 * Builds the list row for each MapPlace: the row layout is inflated once, its views are kept in a
 * HotspotViewHolder stored as the row's tag, and recycled rows reuse that holder. Each call sets
 * the SSID and address text and picks the icon from the place's category, falling back to the
 * "other" drawable.
 */
package com.ixtetor.wifi.android.map;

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

/**
 * This is a custom adapter, which displays the Hotspot list's rows
 */
public class HotspotListAdapter extends ArrayAdapter<MapPlace> {
    private static final String TAG = HotspotListAdapter.class.getSimpleName();
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context passed in.
     */
    private LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public HotspotListAdapter(Context context, int layoutResourceId,
            int layoutResourceSubTextId, List<MapPlace> objects) {
        // getView below ignores both resource ids and always inflates
        // LayoutIds.hotspot_item_layout.
        super(context, layoutResourceId, layoutResourceSubTextId, objects);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View hotspot;
        HotspotViewHolder holder = null;

        final MapPlace hotspotListItem = getItem(pos);
        if (convertView == null) {
            holder = new HotspotViewHolder();

            // attachToRoot is false because the list view adds the returned row to the parent
            // itself.
            hotspot =
                    inflater.inflate(LayoutIds.hotspot_item_layout, parent,
                            false);

            holder.iconView =
                    ((ImageView) hotspot.findViewById(IdRes.hotspot_item_icon));
            holder.ssidView =
                    ((TextView) hotspot.findViewById(IdRes.hotspot_item_ssid));
            // Set only when the row is created; recycled rows keep the bold paint on the same
            // TextView.
            holder.ssidView.getPaint().setFakeBoldText(true);
            holder.addressView =
                    ((TextView) hotspot.findViewById(IdRes.hotspot_item_address));

            // The holder rides on the view so that a recycled convertView gives back its looked-up
            // children without findViewById.
            hotspot.setTag(holder);

        } else {
            hotspot = convertView;
            holder = (HotspotViewHolder) hotspot.getTag();
        }

        holder.ssidView.setText(hotspotListItem.getSsid());
        holder.addressView.setText(hotspotListItem.getAddress());
        // The category must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (hotspotListItem.getCategory()) {
            case CAFE:
                holder.iconView.setImageResource(DrawableRes.coffee);
                break;
            case HOTEL:
                holder.iconView.setImageResource(DrawableRes.hotel);
                break;
            case RESTAURANT:
                holder.iconView.setImageResource(DrawableRes.restaurant);
                break;
            case STORES_SHOPS:
                holder.iconView.setImageResource(DrawableRes.store);
                break;
            case AIRPORT:
                holder.iconView.setImageResource(DrawableRes.airport);
                break;
            case PETROLSTATION:
                holder.iconView.setImageResource(DrawableRes.gas_station);
                break;
            case RAIL:
                holder.iconView.setImageResource(DrawableRes.train_station);
                break;
            case CONVENTION_CENTER:
                holder.iconView.setImageResource(DrawableRes.convention_center);
                break;
            case OFFICE:
                holder.iconView.setImageResource(DrawableRes.public_building);
                break;
            case OTHER:
                holder.iconView.setImageResource(DrawableRes.other);
                break;
            default:
                holder.iconView.setImageResource(DrawableRes.other);
        }

        return hotspot;
    }

}

/*
 * Binds HelpItem objects to rows, using one layout for headings (type 0) and another for pages
 * (type 1), each a TextView showing the item title. A ViewHolder stored as the view tag lets a
 * recycled row be reused without another lookup.
 */
package com.ixtetor.wifi.android.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.model.HelpItem;

import java.util.List;

/**
 * List adapter that can display single and group title items
 */
public class HelpListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public HelpListAdapter(Context context, int list, int item, List objects) {
        super(context, list, item, objects);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        HelpItem item = (HelpItem) getItem(position);
        // The item type is used directly as the view type, so it must be 0 or 1 to stay below the
        // count of 2 returned next.
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        HelpItem item = (HelpItem) getItem(position);
        ViewHolder holder;

        // A fresh row is inflated by type and its root cast to TextView, so both layouts need a
        // TextView as root.
        if(convertView == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case 1:
                    convertView = inflater.inflate(LayoutIds.help_list_item, parent, false);
                    holder.label = (TextView) convertView;
                    convertView.setTag(holder);
                    break;
                case 0:
                    convertView = inflater.inflate(LayoutIds.help_list_group_title, parent, false);
                    holder.label = (TextView) convertView;
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // The list view hands back only rows of the same view type, so this tag is the
            // ViewHolder set when the row was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(item.getTitle());

        return convertView;
    }
}

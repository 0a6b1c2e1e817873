/*
 * Shows a fixed key and value pair as a settings entry by inflating its own row layout instead of
 * the default preference view. Both strings are set at construction and written into the row's two
 * text views each time the view is created.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;

public class KeyValuePreference extends Preference {

    protected Context context;
    /**
     * Label text only; this is a separate field, and the constructor never sets the key that
     * Preference itself keeps.
     */
    protected String key;
    protected String value;

    public KeyValuePreference(Context context, String key, String value) {
        super(context, null);
        this.context = context;
        this.key=key;
        this.value=value;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout linearLayout=null;
        LayoutInflater layoutFactory = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the XML root's layout parameters are not applied and the row
        // is not attached here; the caller attaches the returned view.
        linearLayout = (LinearLayout) layoutFactory.inflate(LayoutIds.about_entry, null);
        TextView keyTextView = (TextView) linearLayout.findViewById(IdRes.about_entry_key);
        keyTextView.setText(key);
        TextView valueTextView = (TextView) linearLayout.findViewById(IdRes.about_entry_value);
        valueTextView.setText(value);
        return linearLayout;
    }
}

/*
 * A preference row for the about screen that shows a key and its value side by side, built from
 * the about_entry layout rather than the default preference view.
 */
package com.dradavo.wifi.android.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.wifi.android.settings.KeyValuePreference;
import com.dradavo.wifi.android.R;

public class AboutEntryPreference extends KeyValuePreference{

	public AboutEntryPreference(Context activity, String key, String value) {
		super(activity, key, value);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent returns the layout's root itself, which is cast to
		// LinearLayout, so that root must be of that type.
		LinearLayout widget = (LinearLayout) inflater.inflate(R.layout.about_entry, null);
				
		TextView keyView = (TextView)widget.findViewById(R.id.about_entry_key);
		// A colon is appended to the key, so a key "Website" shows as "Website:".
		keyView.setText(key+":");
		
		TextView valueView = (TextView) widget.findViewById(R.id.about_entry_value);
		valueView.setText(value);
		
		return widget;
	}

}

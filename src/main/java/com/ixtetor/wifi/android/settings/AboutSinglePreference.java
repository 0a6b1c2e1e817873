/*
 * A preference row that shows one fixed line of text. The constructor stores the context and text,
 * and onCreateView inflates the about_single layout with that context's inflater and writes the
 * text into its TextView.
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

public class AboutSinglePreference extends Preference{

    Context context;
    String text;
    /**
     * The attribute set passed to super is null, so the preference starts from defaults only; the
     * text is fixed here and written again every time the framework asks for a new view.
     */
    public AboutSinglePreference(Context context, String text){
        super(context,null);
        this.context = context;
        this.text=text;
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout linearLayout = null;
        LayoutInflater layoutFactory = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearLayout = (LinearLayout) layoutFactory.inflate(LayoutIds.about_single, null);
        TextView singleView = (TextView) linearLayout.findViewById(IdRes.about_single);
        singleView.setText(text);
        return linearLayout;
    }
}

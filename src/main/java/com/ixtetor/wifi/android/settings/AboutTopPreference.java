/*
 * A preference row that shows three label and value pairs: version, release date and pbVersion.
 * The constructor keeps the six strings, and onCreateView inflates about_top, finds each TextView
 * by its id and copies the matching string in. Nothing is read from settings, so the row shows
 * exactly what was passed at construction.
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

public class AboutTopPreference extends Preference {

    Context context;

    String versionKey;
    String versionValue;
    String releaseDateKey;
    String releaseDateValue;
    String pbVersionKey;
    String pbVersionValue;

    /**
     * pbKey and pbValue are stored as pbVersionKey and pbVersionValue; all six parameters are
     * plain Strings, so swapping two of them still compiles and shows the wrong text.
     */
    public AboutTopPreference(Context context, String versionKey,
            String versionValue, String releaseDateKey, String releaseDateValue,
            String pbKey, String pbValue) {
        super(context, null);
        this.context = context;
        this.versionKey = versionKey;
        this.versionValue = versionValue;
        this.releaseDateKey = releaseDateKey;
        this.releaseDateValue = releaseDateValue;
        this.pbVersionKey = pbKey;
        this.pbVersionValue = pbValue;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout linearLayout = null;
        LayoutInflater layoutFactory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null root, so its own layout parameters are not resolved
        // against a parent; the returned view goes back to the preference framework unchanged.
        linearLayout = (LinearLayout) layoutFactory.inflate(LayoutIds.about_top,
                null);
        TextView versionKeyView = (TextView) linearLayout
                .findViewById(IdRes.about_version_key);
        versionKeyView.setText(versionKey);

        TextView versionValueView = (TextView) linearLayout
                .findViewById(IdRes.about_version_value);
        versionValueView.setText(versionValue);

        TextView releaseDateKeyView = (TextView) linearLayout
                .findViewById(IdRes.about_release_date_key);
        releaseDateKeyView.setText(releaseDateKey);
        TextView releaseDateValueView = (TextView) linearLayout
                .findViewById(IdRes.about_release_date_value);
        releaseDateValueView.setText(releaseDateValue);

        TextView pbVersionKeyView = (TextView) linearLayout
                .findViewById(IdRes.about_pb_version_key);
        pbVersionKeyView.setText(pbVersionKey);
        TextView pbVersionValueView = (TextView) linearLayout
                .findViewById(IdRes.about_pb_version_value);
        pbVersionValueView.setText(pbVersionValue);
        return linearLayout;
    }
}

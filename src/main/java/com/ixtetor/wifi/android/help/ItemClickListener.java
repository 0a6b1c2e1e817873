/*
 * Opens a help page when a row is tapped: the row position indexes the activity's item list, and
 * only type 1 items start ACNHelpItemActivity with the item URL in the "URL" extra; heading taps
 * do nothing.
 */
package com.ixtetor.wifi.android.help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetor.wifi.android.model.HelpItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ACNHelpActivity activity;

    ItemClickListener(ACNHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        HelpItem item = (HelpItem) activity.items.get(i);
        if (item.getType() == 1) {
            Intent intent = new Intent(activity, ACNHelpItemActivity.class);
            intent.putExtra("URL", item.getUrl());
            activity.startActivity(intent);
        }
    }
}

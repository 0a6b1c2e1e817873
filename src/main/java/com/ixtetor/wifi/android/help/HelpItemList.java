/*
 * Keeps every heading but drops page items whose asset file is absent, logging each one dropped.
 */
package com.ixtetor.wifi.android.help;

import java.util.ArrayList;

import com.ixtetor.wifi.android.model.HelpItem;
import com.ixtetor.wifi.util.Logger;

class HelpItemList extends ArrayList {
    final ACNHelpActivity activity;

    HelpItemList(ACNHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean add(Object object) {
        HelpItem item = (HelpItem) object;
        return addIfVisible(item);
    }

    public boolean addIfVisible(HelpItem item) {
        if (item.getType() == 0) {
            super.add(item);
        } else {
            String url = item.getUrl();
            String asset = url.replace("file:///android_asset/", "");
            if (ACNHelpActivity.assetExists(activity, asset)) {
                super.add(item);
            } else {
                Logger.logDebug(activity.logTag, url + " not found");
            }
        }
        // True whether or not the item was kept.
        return true;
    }
}

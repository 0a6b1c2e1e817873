package com.ixtetor.wifi.android.map;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a list row so they need not be looked up again.
 */
class HotspotViewHolder {
    /**
     * Filled once when the row is inflated, then reused for every item the row later shows.
     */
    ImageView iconView;
    TextView ssidView;
    TextView addressView;
}

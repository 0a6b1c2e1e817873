/*
 * Caches a favorite row's icon, name and address views on the row's tag so recycled rows skip
 * repeated lookups.
 */
package com.ixtetor.wifi.android.map.favorite;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView ssid;
    TextView address;
}

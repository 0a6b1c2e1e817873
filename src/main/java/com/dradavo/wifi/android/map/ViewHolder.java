/*
 * Holds a picker row's label and icon, stored as the row view's tag.
 */
package com.dradavo.wifi.android.map;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView label;
    ImageView icon;
}

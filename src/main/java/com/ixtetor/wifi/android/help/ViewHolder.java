package com.ixtetor.wifi.android.help;

import android.widget.TextView;

/**
 * The holder for the list item view
 */
class ViewHolder {
    /**
     * Caches the row's TextView so recycled rows need no lookup.
     */
    TextView label;
}

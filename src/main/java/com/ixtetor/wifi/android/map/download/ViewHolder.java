/*
 * Holds the child views of one item row, so DownloadListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.ixtetor.wifi.android.map.download;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder{
    TextView countryText;
    TextView cityText;
	TextView serverSizeText;
	TextView serverVersionText;
	TextView localSizeText;
	TextView localVersionText;
	TextView upgradeFlagText;

	LinearLayout serverLayout;
	LinearLayout localLayout;
	TextView summaryText;
}

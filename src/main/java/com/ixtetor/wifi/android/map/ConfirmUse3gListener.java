/*
 * Dialog click handler for the first mobile-data confirmation. Depending on a stored setting, it
 * either asks a second time or applies the acceptance directly.
 */
package com.ixtetor.wifi.android.map;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.ConfigDatabase;

class ConfirmUse3gListener implements DialogInterface.OnClickListener
{
	final ACNHotspotListActivity activity;

	ConfirmUse3gListener(ACNHotspotListActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the text "true", in any letter case, asks again. Any other value acts like
		// AcceptUse3gListener and opens the selected hotspot's details.
		if (ConfigDatabase.getInstance().getValue("MapDoubleConfirm")
				.equalsIgnoreCase("true"))
		{
			activity.createMessageDialog(StringIds.map_use_3g_confirm).show();
		}
		else
		{
			MapState.getInstance().setEnabled(true);
			WifiApplication.getInstance().setUse3gAccepted(true);
			activity.gotoWifiDetail(activity.selectedHotspot);
		}
	}
}

/*
 * Runnable that shows the external-storage message dialog on the list activity when it runs.
 */
package com.ixtetor.wifi.android.map;

import com.ixtetor.wifi.android.StringIds;

class ExternalStorageNullNotifier implements Runnable
{
	final ACNHotspotListActivity activity;

	ExternalStorageNullNotifier(ACNHotspotListActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.showMessageDialog(StringIds.external_storage_null);
	}
}

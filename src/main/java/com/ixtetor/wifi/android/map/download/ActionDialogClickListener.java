/*
 * Item click handler of the map manager's action dialog: it reads the current map item's state
 * string and maps the clicked index to a network-checked start, a delete or a dismiss.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.map.data.DownloadState;

/**
 * The meaning of `which` depends on the selected map's state. Upgrade rows offer three items,
 * while downloaded and available rows offer two, with the last item dismissing the dialog.
 */
class ActionDialogClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;

    ActionDialogClickListener(final ACNMapManagerActivity activity2) {
        activity = activity2;
    }


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// getState() must be non-null here. Enum constant names are distinct, so at most one of
		// these three comparisons is 0 and only one switch acts.
		int isUpgradeFlag = activity.currentMapItem.getState().compareTo(DownloadState.DOWNLOADED_UPGRADE.name());
		int isDownloadedFlag = activity.currentMapItem.getState().compareTo(DownloadState.DOWNLOADED.name());
		int isDownloadAvailableFlag = activity.currentMapItem.getState().compareTo(DownloadState.DOWNLOADAVAILABLE.name());
		// Upgrade row: 0 starts with mode 1 after the network check, 1 deletes the map, 2
		// dismisses; a which matching no case, such as a negative button id, or a state outside
		// these three, does nothing.
		if(isUpgradeFlag == 0){
			switch(which){
		        case 0:
		        	activity.checkNetworkAndStart(1);
		        	break;
		        case 1:
		        	activity.onMapDeleted();
		        	break;
		        case 2:
		        	// alertDialog is checked for null before dismiss, since the field may not be
		        	// set.
		        	if(activity.alertDialog != null){
		        		activity.alertDialog.dismiss();
		        	}
		        	break;
			}
		}

		// Downloaded row: 0 deletes and 1 dismisses; there is nothing to start.
		if(isDownloadedFlag == 0){
			switch(which){
	        case 0:
	        	activity.onMapDeleted();
	        	break;
	        case 1:
	        	if(activity.alertDialog != null){
	        		activity.alertDialog.dismiss();
	        	}
	        	break;
		}
		}
		// Available row: 0 starts with mode 2 after the network check, 1 dismisses.
		if(isDownloadAvailableFlag == 0){
			switch(which){
	        case 0:
	        	activity.checkNetworkAndStart(2);
	        	break;
	        case 1:
	        	if(activity.alertDialog != null){
	        		activity.alertDialog.dismiss();
	        	}
	        	break;
			}
		}
	}
}

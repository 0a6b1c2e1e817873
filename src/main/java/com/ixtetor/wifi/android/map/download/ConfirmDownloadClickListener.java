package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.database.ConfigDatabase;

/**
 * The position is captured at construction and passed through to either the second confirmation or
 * the download start.
 */
class ConfirmDownloadClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;
    private final int position;

    ConfirmDownloadClickListener(final ACNMapManagerActivity activity2,final int pos) {
        activity = activity2;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getValue() must return non-null, since equalsIgnoreCase is called on the result. Any
        // value other than "true", in any case, skips the second confirmation.
        String pre = ConfigDatabase.copyDatabaseFromApk().getValue("MapDoubleConfirm");
        if(pre.equalsIgnoreCase("true")){
            activity.createConfirmDialog(StringIds.map_use_3g_confirm, position).show();
        }else{
            activity.startDownloadActivity(position);
        }
    }
}

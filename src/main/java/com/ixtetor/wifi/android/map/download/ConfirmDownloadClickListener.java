package com.ixtetor.wifi.android.map.download;

import android.content.DialogInterface;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.database.ConfigDatabase;

/**
 * The table type is captured at construction and passed through to either the second confirmation or
 * the download start.
 */
class ConfirmDownloadClickListener implements DialogInterface.OnClickListener {
    final ACNMapManagerActivity activity;
    private final int table;

    ConfirmDownloadClickListener(final ACNMapManagerActivity activity2,final int table2) {
        activity = activity2;
        table = table2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getValue() must return non-null, since equalsIgnoreCase is called on the result. Any
        // value other than "true", in any case, skips the second confirmation.
        String pre = ConfigDatabase.getInstance().getValue("MapDoubleConfirm");
        if(pre.equalsIgnoreCase("true")){
            activity.createConfirmDialog(StringIds.map_use_3g_confirm, table).show();
        }else{
            activity.startDownloadActivity(table);
        }
    }
}

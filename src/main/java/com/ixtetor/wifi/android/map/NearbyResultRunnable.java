/*
 * Delivers nearby results on the UI thread. It toasts the record count or shows the no-nearby
 * dialog, passes the records to showRecords with editing off, then closes and clears the nearby
 * progress dialog.
 */
package com.ixtetor.wifi.android.map;

import android.widget.Toast;

import com.ixtetor.wifi.android.StringIds;

import java.util.List;

class NearbyResultRunnable implements Runnable {
    final NearbySearchTask task;

    private final List records;

    NearbyResultRunnable(NearbySearchTask task, List records) {
        super();
        this.task = task;
        this.records = records;
    }

    @Override
    public void run() {
        if (this.records != null && this.records.size() != 0) {
            // Only a single record reaches this branch, so the count of 1 is fixed instead of read
            // from the list. Five records take the other branch and show 5.
            if (this.records.size() <= 1)
                Toast.makeText(this.task.owner, 
                               this.task.owner.getString(StringIds.f_map_0_1_record_found, new Object[] { Integer.valueOf(1) }), 
                               Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this.task.owner, 
                               this.task.owner.getString(StringIds.f_map_n_records_found, new Object[] { Integer.valueOf(this.records.size()) }), 
                               Toast.LENGTH_SHORT).show();
        } else {
            this.task.owner.showNoNearbyDialog();
        }
        // showRecords is called even when records is null or empty.
        this.task.owner.showRecords(this.records, false);
        if (this.task.owner.nearbyProgressDialog != null && this.task.owner.nearbyProgressDialog.isShowing()) {
            this.task.owner.nearbyProgressDialog.dismiss();
        }
        this.task.owner.nearbyProgressDialog = null;
    }
}

/*
 * UI-thread runnable posted by SearchTask. It dismisses and clears the owner's search progress
 * dialog, then passes the count and records to onSearchResult.
 */
package com.ixtetor.wifi.android.map;

import java.util.List;

class SearchResultUpdater implements Runnable {
    final SearchTask task;

    private final int count;

    private final List records;

    SearchResultUpdater(SearchTask task, int count, List records) {
        super();
        this.task = task;
        this.count = count;
        this.records = records;
    }

    @Override
    public void run() {
        if (this.task.owner.searchDialog != null && this.task.owner.searchDialog.isShowing()) {
            this.task.owner.searchDialog.dismiss();
            this.task.owner.searchDialog = null;
        }
        // The count and records come from separate manager calls, so the count need not equal the
        // list size.
        this.task.owner.onSearchResult(count, records);
    }
}

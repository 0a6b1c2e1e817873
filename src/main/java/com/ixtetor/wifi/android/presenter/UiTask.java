/*
 * Runnable carrying one status change to MainPresenter.handleStatus; update posts it through
 * runOnUiThread.
 */
package com.ixtetor.wifi.android.presenter;

import com.ixtetor.wifi.android.status.StatusState;

class UiTask implements Runnable {
	final MainPresenter presenter;

	private final StatusState status;

	UiTask(MainPresenter presenter, StatusState status) {
		this.presenter = presenter;
		this.status = status;
	}

	@Override
	public void run() {
		presenter.handleStatus(status);
	}
}

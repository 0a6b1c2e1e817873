package com.ixtetor.wifi.android.presenter;

import com.ixtetor.wifi.android.controller.Observer2;

public interface Presenter extends Observer2 {

	/**
	 * MainPresenter implements this by stopping the controller's worker, so call it only when the
	 * screen is discarded.
	 */
	void release();

}

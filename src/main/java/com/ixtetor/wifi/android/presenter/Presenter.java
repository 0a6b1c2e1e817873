package com.ixtetor.wifi.android.presenter;

import com.ixtetor.wifi.android.controller.Observer2;

public interface Presenter extends Observer2 {

	/**
	 * MainPresenter implements this by running the current state's action: it takes the main
	 * button's click.
	 */
	void release();

}

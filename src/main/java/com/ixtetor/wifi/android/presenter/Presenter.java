package com.ixtetor.wifi.android.presenter;

import com.ixtetor.wifi.android.controller.ConnectionListener;

public interface Presenter extends ConnectionListener {

	/**
	 * MainPresenter implements this by running the current state's action: it takes the main
	 * button's click.
	 */
	void performAction();

}

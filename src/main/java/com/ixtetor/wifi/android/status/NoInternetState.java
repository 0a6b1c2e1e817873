/*
 * Non-transitional status for a network without internet access. Its action auto-connects when a
 * candidate SSID exists and otherwise sends EVENT_QUERY_NETWORK.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.presenter.ConnectEvent;

public class NoInternetState extends StatusState{
	public NoInternetState(AppController controller){
		super(controller);
	}

	public String getStatusText(){
		return getString(StringIds.main_status_no_inet_access);
	}

	public boolean isTransitional(){
		return false;
	}

	public void performAction(){
		if(controller.hasCandidateSsid()){
			controller.autoConnect();
		}else{
			controller.sendEvent(ConnectEvent.EVENT_QUERY_NETWORK);
		}
	}

	public void finalize(){
		super.finalize();
	}
}

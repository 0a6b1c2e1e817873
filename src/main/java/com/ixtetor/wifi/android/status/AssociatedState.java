/*
 * Non-transitional status for an associated link. Its action auto-connects when the controller has
 * a candidate SSID and otherwise sends EVENT_QUERY_NETWORK.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.presenter.ConnectEvent;

public class AssociatedState extends StatusState{

	public AssociatedState(AppController controller){
		super(controller);	
	}

	public String getStatusText(){
		return getString(StringIds.main_status_associate_success);
	}

	public boolean isTransitional(){
		return false;
	}

	public void performAction(){
		if(controller.hasCandidateSsid())
			controller.autoConnect();
		else
			controller.sendEvent(ConnectEvent.EVENT_QUERY_NETWORK);
		}
	public void finalize(){

		super.finalize();
	}
}

/*
 * Transitional status shown while connecting. It has no action of its own and keeps StatusState's
 * empty performAction.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;

public class ConnectingState extends StatusState{
	public ConnectingState(AppController controller){
		super(controller);
	}
	
	public String getStatusText(){
		return getString(StringIds.main_status_connecting);
	}	

	public boolean isTransitional(){
		return true;
	}
	
	public void finalize(){
		super.finalize();
	}
}

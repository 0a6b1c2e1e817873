/*
 * Transitional status shown while disconnecting. It has no action of its own and keeps
 * StatusState's empty performAction.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;

public class DisconnectingState extends StatusState{
	public DisconnectingState(AppController controller){
		super(controller);
	}

	public String getStatusText(){
		return getString(StringIds.main_status_disconnecting);
	}

	public boolean isTransitional(){
		return true;
	}

	public void finalize(){
		super.finalize();
	}
}

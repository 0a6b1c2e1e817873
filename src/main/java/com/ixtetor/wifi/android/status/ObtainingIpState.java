/*
 * Transitional status shown while an IP address is obtained. It has no action and keeps
 * StatusState's empty performAction.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;

public class ObtainingIpState extends StatusState{

	public ObtainingIpState(AppController controller){
		super(controller);
	}

	public String getStatusText(){
		return getString(StringIds.main_status_obtaining_ip);
	}

	public boolean isTransitional(){
		return true;
	}

	public void finalize(){
		super.finalize();
	}
}

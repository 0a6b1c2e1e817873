/*
 * Transitional status shown while scanning. Its action auto-connects only when a candidate SSID
 * already exists and otherwise does nothing.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;

public class ScanningState extends StatusState{

	public ScanningState(AppController controller){
		super(controller);
	}

	public String getStatusText(){
		return getString(StringIds.main_status_scanning);
	}

	public boolean isTransitional(){
		return true;
	}

	public void performAction(){
		if(controller.hasCandidateSsid())
			controller.autoConnect();
		}
	
	public void finalize(){

		super.finalize();
	}
}

package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;

public class ScanningState extends StatusState{

	public ScanningState(AppController controller2){
		super(controller2);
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

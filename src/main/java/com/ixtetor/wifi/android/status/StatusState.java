/*
 * Base of all status states. Each state holds the AppController and looks up its text through it.
 * performAction and finalize do nothing unless overridden, and toString gives the simple class
 * name.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.controller.AppController;

public abstract class StatusState{
	protected AppController controller;
	
	public StatusState(AppController controller){
		this.controller = controller;
	}
	
	public abstract String getStatusText();
	
	public String getString(int id) {
		return controller.getString(id);
	}
	
	public abstract boolean isTransitional();

	public void performAction(){
		;
	}

	public void finalize(){
		;
	}
	public String toString(){
		return getClass().getSimpleName();
	}
}

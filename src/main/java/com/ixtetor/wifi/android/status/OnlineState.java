/*
 * Non-transitional online status that carries the OnlineType passed in by the caller. The text and
 * the action both depend on that type.
 */
package com.ixtetor.wifi.android.status;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.controller.OnlineType;
import com.ixtetor.wifi.android.controller.SsidMode;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.settings.AppPreferences;

public class OnlineState extends StatusState{

	private OnlineType type;
	
	public OnlineState(AppController controller, OnlineType type){
		super(controller);
		this.type = type;
	}

	public String getStatusText(){
		// ONLINE_TYPE_OTHERS shows the text for a connection made without this app; every other
		// type shows the plain online text.
		return getString((type == OnlineType.ONLINE_TYPE_OTHERS) ? StringIds.main_status_connect_without_acm : StringIds.main_status_online);
		} 
	public boolean isTransitional(){
		return false;
	}

	/**
	 * For ONLINE_TYPE_IXTETOR with auto login on, the action asks for confirmation to disable
	 * auto-connect; with auto login off, it disconnects. For ONLINE_TYPE_OTHERS, home or roaming
	 * SSID mode turns Wi-Fi off, a candidate SSID triggers autoConnect, and otherwise
	 * EVENT_FIND_HOTSPOT is sent. Any other type does nothing.
	 */
	public void performAction(){
		if(getType() == OnlineType.ONLINE_TYPE_IXTETOR){
			if(new AppPreferences().isAutoLogin()){
				controller.sendEvent(ConnectEvent.EVENT_CONFIRM_DISABLE_AUTO_CONNECT);
			}else{
				controller.disconnect();
			}
		}else if(getType() == OnlineType.ONLINE_TYPE_OTHERS){
			SsidMode ssidModeEnum = controller.getSsidMode();
			if(ssidModeEnum == SsidMode.SSID_MODE_HOME || ssidModeEnum == SsidMode.SSID_MODE_ROAMING){
				controller.setWifiEnabled(false);
			}else if(controller.hasCandidateSsid()){
				controller.autoConnect();
			}else{
				controller.sendEvent(ConnectEvent.EVENT_FIND_HOTSPOT);
			}	
		}
	}

	public OnlineType getType(){
		return type;
	}

	public void finalize(){
		super.finalize();
	}
}

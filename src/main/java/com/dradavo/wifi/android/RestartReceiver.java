/*
 * Broadcast receiver that restarts the main screen when the "restart app" action arrives. It
 * re-applies the session's current state and disconnects only if the session is connected and the
 * intent asks for it. It then finishes the activity, resets the hotspot list and starts a new
 * CMHKMainActivity with CLEAR_TOP.
 */
package com.dradavo.wifi.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.util.Logger;

class RestartReceiver extends BroadcastReceiver {
  
  final CMHKMainActivity activity;
  
  RestartReceiver(final CMHKMainActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Terminate & then start again
    Logger.logDebug(activity.logTag, "Received restart app broadcast --- restart app now");
    if(activity.wifiSession!=null){
      activity.wifiSession.changeState(activity.wifiSession.getCurrentState());
      // if connected and asked to, disconnect
      if(activity.wifiSession.isConnected()){
        // A missing extra defaults to false, so a plain restart keeps the connection.
        if (intent.getBooleanExtra("disconnect", false)) {
          activity.wifiSession.disconnect();
        }
      }
    }
    
    activity.finish();
    HotspotListManager.getInstance().reset();
    Intent mainIntent = new Intent();
    mainIntent.setClass(activity, CMHKMainActivity.class);
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(mainIntent);
  }
  
}

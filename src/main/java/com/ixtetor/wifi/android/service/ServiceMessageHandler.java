/*
 * Runs ACNService's queued scan-result and refresh messages on the handler's thread and passes any
 * other message code to Handler.
 */
package com.ixtetor.wifi.android.service;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {
	final ACNService service;

	ServiceMessageHandler(ACNService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		if (what == ACNService.MSG_SCAN_RESULTS_AVAILABLE) {
			// Drops any scan messages still queued, since one read of the current results covers
			// them all.
			service.handler.removeMessages(ACNService.MSG_SCAN_RESULTS_AVAILABLE);
			service.handleScanResults(service.wifiInfo.getScanResults());
		} else if (what == ACNService.MSG_REFRESH) {
			service.scheduleRefresh();
		} else {
			super.handleMessage(msg);
		}
	}
}

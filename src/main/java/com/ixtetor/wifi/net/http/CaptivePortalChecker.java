/*
 * Checks whether the active Wi-Fi network answers a list of checking pages with the expected
 * content, and returns a CheckResult. checkCaptivePortal builds an ordered list of ServerEndpoints
 * from the phonebook record for the SSID, or from the config database when there is no record. It
 * then requests each page in turn through HttpRequester. The first page that gives a response
 * decides the result, and pages that fail or give none are skipped. All requests take their
 * timeouts from one ExpiringTimer started on entry.
 */
package com.ixtetor.wifi.net.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.ixtetor.wifi.events.uri.ServerEndpoint;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhoneBookInfo;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.wispr.WisprResponseData;
import com.ixtetor.wifi.util.ExpiringTimer;
import com.ixtetor.wifi.util.Logger;

public class CaptivePortalChecker {
	
	private static final String TAG = CaptivePortalChecker.class.getSimpleName();
	
	/**
	 * Status codes as produced here: 1 when Wi-Fi is inactive or the response lacks the endpoint
	 * label, 0 when the label is found, and 2 when no page produced a response.
	 */
	public static CheckResult checkCaptivePortal(String SSID, boolean enableStrictCertificateCheck, int waitTime) {
		if(WifiHelper.getInstance().isWifiNetworkActive() == false) {
			return new CheckResult(1, null);
		}
		ExpiringTimer timer = new ExpiringTimer(new Date(), waitTime);
		List<ServerEndpoint> checkPages = new ArrayList<ServerEndpoint>();
		String httpUserAgent = "hotspotclient";
		PhonebookDatabase pbDB = PhonebookDatabase.getInstance();
		// first, try entries in phonebook corresponding to the SSID
		PhoneBookRecord pbRecord = pbDB.findFirstRecord("SSID", SSID);
		// Without a record, the list holds at most the config default page, and the user agent
		// stays "hotspotclient".
		if (pbRecord == null) {
			// no pb record found: use the default checking page from the config db
			ConfigDatabase configTbl = ConfigDatabase.getInstance();
			ServerEndpoint defaultPage = configTbl.getDefaultCheckingPage();
			if (defaultPage == null) {
				Logger.logError(TAG, "Cannot get default checking page in config db!");
			} else {
				checkPages.add(defaultPage);
			}
		} else {
			// set user agent for the check request
			httpUserAgent = pbRecord.getUserAgent();

			// found the entry, add the checkPoint to the list
			String pageUri = pbRecord.getPageUrl();
			String portalPageUrl = pbRecord.getPortalUrl();
			// The record's own page needs both a page URL and a portal URL; an unparsable page URL
			// drops only this entry, not the additional pages.
			if(!TextUtils.isEmpty(pageUri) && !TextUtils.isEmpty(portalPageUrl)) {
				try {
					ServerEndpoint endPoint = new ServerEndpoint(new URI(pageUri), portalPageUrl);
					checkPages.add(endPoint);
				} catch (URISyntaxException e) {
					Logger.logError(TAG, "The checking page in phonebook is invalid!");
				}
			}
			// add all the checking page
			List<ServerEndpoint> additionPages = pbRecord.getCheckingPages();
			// The phonebook-wide default page is used only when the record lists no additional
			// checking pages.
			if(additionPages != null&&additionPages.size()>0) {
				checkPages.addAll(additionPages);
			} else {
				PhoneBookInfo pbInfo = PhonebookDatabase.getInstance().getPhonebookInfo();
				if(pbInfo == null) {
					Logger.logWarning(TAG, "Cannot get default checking page in config table of pb database");
				} else {
					ServerEndpoint endpoint = pbInfo.getCheckingPage();
					if(endpoint != null) {
						checkPages.add(endpoint);
					}
				}
			}
		}
		// try checkPages in order
		for (ServerEndpoint endPoint : checkPages) {
			URI originalUri = endPoint.getUri();

			// append a random query parameter
			int randomInt = new Random().nextInt(10000);
			String checkUriString = originalUri.toString() + "?r=" + randomInt;

			URI checkUri = null;
			try {
				checkUri = new URI(checkUriString);
			} catch (URISyntaxException e) {
				Logger.logErrorException(TAG, e);
				continue;
			}

			HttpRequester checker = new HttpRequester(checkUri,
			        httpUserAgent);
			try {
				// The timeout comes from the single timer created before the loop, not from a
				// fresh waitTime for each page.
				WisprResponseData result = checker.request(timer.getRemainingMillis(), false, enableStrictCertificateCheck, null);
				// log message are printed already
				if (result == null) {
					continue;
				}
				// according to labels to determine state
				if (result.getWisprResponse().containsText(endPoint.getLabel(), false)) {
					return new CheckResult(0, result);
				} else {
					return new CheckResult(1, result);
				}
			} catch (IOException e) {
				Logger.logErrorException(TAG, e);
				continue;
			}
		}
		return new CheckResult(2, null);
	}
}

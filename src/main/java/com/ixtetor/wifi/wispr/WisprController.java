/*
 * Logs a device into a WISPr-style captive portal and later logs it off. login probes for a portal
 * and passes the portal's reply to handleResponse, which follows next or location URLs through
 * activate until a login URL appears. It then picks a phonebook record, checks the URL with
 * checkLoginUrl, and builds the credential body with buildPostBody and formatPostTemplate. After
 * posting, it follows further redirects and, on success, saves a cookie that logoff later reads
 * for the logoff URL and SSID. The instance fields carry the origin, abort and logoff URIs across
 * these calls.
 */
package com.ixtetor.wifi.wispr;

import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.api.RedirectInfo;
import com.ixtetor.wifi.api.SessionState;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.net.http.CaptivePortalChecker;
import com.ixtetor.wifi.net.http.CheckResult;
import com.ixtetor.wifi.net.http.HttpRequester;
import com.ixtetor.wifi.net.http.QueryParser;
import com.ixtetor.wifi.util.ExpiringTimer;
import com.ixtetor.wifi.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * The three URI fields are shared by all methods on the instance. Every assignment to
 * lastAbortLoginUri and lastLogoffUri is non-null, so an earlier value stays until a newer
 * non-null one replaces it. originUri is set by login and read by buildPostBody.
 */
public class WisprController {
	private URI lastAbortLoginUri = null;
	private URI originUri = null;
	private URI lastLogoffUri = null;
	private String tag = "WISPrController";
	/**
	 * Caps each redirect chase: the logoff request loop, the loop that follows the login post, and
	 * the recursion depth handleResponse passes to activate.
	 */
	private int maxRedirects = 10;

	/**
	 * Runs the record's enabled checks in a fixed order (scheme, domain, IP, CA names) and returns
	 * the first failing code, or 0 when all enabled checks pass.
	 */
	private int checkLoginUrl(PhoneBookRecord record, URI loginUrl,
			SessionState session, List<InetAddress> addrList) {
		boolean match = false;
		// check if scheme is enabled
		if (record.isSchemeCheckingEnabled()) {
			Logger.logDebug(tag, "SchemeCheckingEnabled");
			String schema = loginUrl.getScheme();
			if (TextUtils.isEmpty(schema)
					|| !"https".equalsIgnoreCase(schema)) {
				Logger.logWarning(tag,
						"ERR_LOGIN_URL_NOT_HTTPS");
				return 1052;
			}
		}

		// check domain white list
		if (record.isDomainCheckingEnabled()) {
			Logger.logDebug(tag, "DomainCheckingEnabled");
			String domain = loginUrl.getHost();
			match = false;

			for (String d : record.getTrustedDomains()) {
				// Case-insensitive suffix match, for example host "Portal.Example.NET" against
				// trusted "example.net" gives a match.
				if (domain.toUpperCase().endsWith(d.toUpperCase())) {
					match = true;
					break;
				}
			}
			if (!match) {
				Logger.logError(tag,
						"ERR_LOGIN_URL_DOMAIN_NOT_MATCH");
				return 1053;
			}
		}

		if (record.isIpAddrCheckingEnabled()) {
			Logger.logDebug(tag, "IPAddrCheckingEnabled");
			String host = loginUrl.getHost();
			InetAddress urlInetAddr = null;
			try {
				urlInetAddr = InetAddress.getByName(host);
				String ip = "";
				if (urlInetAddr != null) {
					ip = urlInetAddr.getHostAddress();
				}

				// The gateway is stored before the comparison, so the session keeps the resolved
				// address even when the check then returns 1054.
				session.setGateway(ip);
				match = false;
				for (InetAddress addr : record.getLoginUrlIps()) {
					// Exact string comparison of the textual addresses.
					if (addr.getHostAddress().equals(ip)) {
						match = true;
						break;
					}
				}

				if (!match) {
					Logger.logError(tag,
							"ERR_LOGIN_URL_IP_NOT_MATCH");
					return 1054;
				}
			} catch (UnknownHostException exp) {
				Logger.logWarning(tag, "resolve ip failed for " + host + exp);
				// A failed lookup returns the same code as an address mismatch.
				return 1054;
			}
		}
		if (record.isCaNameCheckingEnabled()) {
			Logger.logDebug(tag, "CANameCheckingEnabled");
			List<String> caList = record.getCaNames();
			// Only requires at least one configured CA name; the names themselves are not compared
			// here.
			if (caList == null || caList.size() == 0) {
				Logger.logError(tag, "CAName checking: no configed CA names");
				return 1051;
			}
		}

		// The certificate flag is only logged here; login passes it to the requester with the
		// post.
		Logger.logDebug(tag, "Certificate checking:" + record.isCertificateCheckingEnabled());
		return 0;
	}

	/**
	 * The do/while(false) is a block that break exits early. Returns null for a null response.
	 * Without a login URL, it follows the next URL (else the location URL) through activate with
	 * the full maxRedirects budget. If neither URL exists, the status is 1031 when WISPr
	 * parameters are present and 1023 otherwise.
	 */
	private RedirectInfo handleResponse(WisprResponse response, String ssid,
			int timeout, SessionState session) throws IOException {
		RedirectInfo redInfo = null;

		do {
			if (response == null) {
				break;
			}

			if (response.getLoginUrl() == null) {
				// no login url: follow the next or location url
				URI loginResult = response.getNextUrl();
				if (loginResult == null) {
					loginResult = response.getLocationUri();
				}

				if (loginResult == null) {
					redInfo = new RedirectInfo();
					if (response.hasWisprParams()) {
						// login later turns a 1023 into 1031 when this flag is set, including when
						// it is set inside activate.
						session.setEnabled(true);
						redInfo.setStatusCode(1031);
					} else {
						redInfo.setStatusCode(1023);
					}
				} else {
					// chase redirect further
					redInfo = activate(ssid, loginResult, timeout, session,
							maxRedirects);
				}
				break;
			}

			// the latest abort login URL found
			URI abortLoginUri = response.getAbortLoginUrl();
			// lastAbortLoginUri keeps the last non-null WISPr abort login URI, so the fallback URL
			// survives responses that lack one.
			if (abortLoginUri != null) {
				lastAbortLoginUri = abortLoginUri;
			}

			URI logoff = response.getLogoffUrl();
			if (logoff != null) {
				lastLogoffUri = logoff;
			}

			redInfo = new RedirectInfo();
			// Uses the remembered abort URI, which may come from an earlier response.
			redInfo.setFallbackUrl(lastAbortLoginUri);
			redInfo.setDelay(response.getDelay());
			String locationName = response.getLocationName();
			redInfo.setDetail(locationName);
			// The location name goes into the session's password field; activate does the same,
			// but only for a non-empty name.
			session.setPassword(locationName);

			redInfo.setLoginUrl(response.getLoginUrl());
			redInfo.setMessageType(response.getMessageType());
			redInfo.setNextUrl(response.getNextUrl());
			int statusCode = response.getResponseCode();

			// The raw response code is copied as is; login maps -1 to 1000.
			redInfo.setStatusCode(statusCode);
		} while (false);

		return redInfo;
	}

	/**
	 * The template receives username, password and origin URL as the first three format arguments,
	 * in that order. If formatting fails, it retries with the record's unmodified template, and if
	 * that also fails the body is empty. A non-empty raw query of the login URL is then placed in
	 * front.
	 */
	private String buildPostBody(PhoneBookRecord record, URI loginUrl,
			String userName, String password) {
		String body = "";
		String loginUrlString = loginUrl.toString();
		String formTemplate = record.getLoginFormTemplate();
		int customProtocol = record.getCustomizedProtocol();

		// The customized protocol acts as a template mode here. With 2, the NonWISPr parameter is
		// used as the template; with 1, the template is pre-filled from the login URL query.
		if (customProtocol == 2) {
			formTemplate = record.getNonWisprParam();
		} else if (customProtocol == 1) {
			formTemplate = formatPostTemplate(formTemplate, loginUrlString,
					customProtocol);
		}

		// append something to username based on auth_script
		String username = "";
		// Matched case-insensitively: PREFIX puts the server host before the name, SUFFIX appends
		// the auth URL, BOTH does both, and any other value leaves the name alone. For example,
		// host "A" and user "bob" under PREFIX give "Abob".
		if (record.getAuthScript().compareToIgnoreCase(
				"PREFIX") == 0) {
			username += record.getServerHost();
			username += userName;
		} else if (record.getAuthScript().compareToIgnoreCase(
				"SUFFIX") == 0) {
			username += userName;
			username += record.getAuthUrl();
		} else if (record.getAuthScript().compareToIgnoreCase(
				"BOTH") == 0) {
			username += record.getServerHost();
			username += userName;
			username += record.getAuthUrl();
		} else {
			username += userName;
		}

		try {
			String originUrl = "";
			if (originUri != null) {
				originUrl = originUri.toString();
			}
			// String.format ignores surplus arguments but throws when the template is malformed or
			// needs a fourth argument; either case lands in the catch.
			body = String.format(formTemplate, username, password, originUrl);
		} catch (Exception exp) {
			Logger.logError(tag, "Failed to build post body with format error: "
					+ exp);
			Logger.logError(tag, "Format string: " + formTemplate);
			try {
				String originUrl = "";
				if (originUri != null) {
					originUrl = originUri.toString();
				}
				body = String.format(record.getLoginFormTemplate(), username,
						password, originUrl);
			} catch (Exception ex) {
				Logger.logError(tag,
						"Failed to build post body with format error: " + exp);
				Logger.logError(tag,
						"Format string: " + record.getLoginFormTemplate());
				body = "";
			}
		}
		String rawQuery = loginUrl.getRawQuery();
		if (!TextUtils.isEmpty(rawQuery)) {
			// For example, login URL query "a=1" and body "u=x&p=y" give "a=1&u=x&p=y".
			body = rawQuery + "&" + body;
		}
		return body;
	}

	/**
	 * First formatting pass over the login URL's query parameters. The first two slots receive a
	 * literal "%s", so username and password can still be filled by buildPostBody's second pass.
	 * The next four slots get the decoded UURL, OS and SC values and the verification string.
	 * Missing parameters become empty strings.
	 */
	private String formatPostTemplate(String template, String loginUrlString,
			int customProtocol) {
		String realTemplate = "";
		QueryParser parser = new QueryParser(loginUrlString);
		Hashtable<String, String> pairs = parser.getParams();

		try {
			String uuurl = "";
			Object value = pairs
					.get("UURL");
			if (value != null) {
				// Decoded as UTF-8; a malformed escape throws and falls through to the catch
				// below.
				uuurl = URLDecoder.decode(String.valueOf(value), "UTF-8");
			}

			String os = "";
			value = pairs.get("OS");
			if (value != null) {
				os = URLDecoder.decode(String.valueOf(value), "UTF-8");
			}

			String sc = "";
			value = pairs.get("SC");
			if (value != null) {
				sc = URLDecoder.decode(String.valueOf(value), "UTF-8");
			}

			// Starts with the current epoch milliseconds in decimal, then appends the decoded MA,
			// UI and RN values in that order, with no separator. For example, millis 12345 with MA
			// "ab" and UI "7" gives "12345ab7".
			String verificationString = Long.valueOf(
					System.currentTimeMillis()).toString();
			value = pairs.get("MA");
			if (value != null) {
				verificationString += URLDecoder
						.decode(String.valueOf(value), "UTF-8");
			}

			value = pairs.get("UI");
			if (value != null) {
				verificationString += URLDecoder
						.decode(String.valueOf(value), "UTF-8");
			}

			value = pairs.get("RN");
			if (value != null) {
				verificationString += URLDecoder.decode(String.valueOf(value),
						"UTF-8");
			}

			// a '%' in the decoded values is doubled, so the second pass gives it back as it is
			realTemplate = String.format(template, "%s", "%s", uuurl.replace("%", "%%"),
					os.replace("%", "%%"), sc.replace("%", "%%"), verificationString.replace("%", "%%"));

		} catch (Exception exp) {
			// Any failure still keeps the two "%s" slots, but blanks the four query-derived slots.
			realTemplate = String.format(template, "%s", "%s", "", "", "", "");
		}

		return realTemplate;
	}

	/**
	 * Uses the cookie saved by a successful login. The user agent comes from the phonebook record
	 * found by the cookie's SSID, else a default string. Returns 0 on success, 1024 when there is
	 * no cookie or logoff URL, and 1000 otherwise.
	 */
	public int logoff(int timeout) throws IOException, URISyntaxException {
		Logger.logDebug(tag, "===>logoff");
		boolean success = false;
		int retCode = 1000;
		// One timer bounds every request and portal check in this call.
		ExpiringTimer timer = new ExpiringTimer(new Date(), timeout);

		WisprCookieStore cookieStore = new WisprCookieStore(
				IxtetorManager.getInstance().getContext());
		WisprCookie cookie = cookieStore.loadCookie();
		do {
			if (cookie == null || TextUtils.isEmpty(cookie.getLogoffUrl())) {
				retCode = 1024;
				Logger.logDebug(tag,
						"No wispr cookie found, can not obtain logoff url");
				break;
			}

			// A malformed stored URL throws URISyntaxException to the caller.
			URI logoffUrl = new URI(cookie.getLogoffUrl());
			String ssid = cookie.getSsid();
			String ownerName = "ixtetor";
			PhoneBookRecord phone = PhonebookDatabase.getInstance().findFirstRecord(
					"SSID", ssid);
			if (phone != null) {
				ownerName = phone.getUserAgent();
			}

			// At most maxRedirects passes; running out yields 1000.
			int curRedirects = maxRedirects;
			do {
				if (curRedirects <= 0) {
					retCode = 1000;
					break;
				}
				curRedirects--;

				// Reached when a non-WISPr reply had no location. In that case a portal check
				// status of 1 counts as a successful logoff.
				if (logoffUrl == null) {
					// if there is no logoff url, means it is a non-wispr or
					// psedo logoff
					CheckResult checkResult = CaptivePortalChecker
							.checkCaptivePortal(ssid, false,
									timer.getRemainingMillis());
					if (checkResult.getStatusCode() == 1) {
						success = true;
						retCode = 0;
						break;
					} else {
						retCode = 1000;
						break;
					}
				}

				HttpRequester httpRequester = new HttpRequester(logoffUrl,
						ownerName);
				WisprResponseData wResponse = httpRequester.request(
						timer.getRemainingMillis(), false, false, null);

				if (null == wResponse) {
					Logger.logDebug(tag, "Cannot get page result from: "
							+ logoffUrl);
					retCode = 1000;
					break;
				} else if (!wResponse.getWisprResponse().hasWisprParams()) {
					// next round
					logoffUrl = wResponse.getWisprResponse().getLocationUri();
				} else {
					// it is wispr, break to handle
					retCode = wResponse.getWisprResponse().getResponseCode();
					// WISPr codes 150 and 0 are both treated as success and normalized to 0.
					if (retCode == 150
							|| retCode == 0) {
						success = true;
						retCode = 0;
						break;
					}
					retCode = 1000;
					break;
				}
			} while (true);
		} while (false);

		// The cookie is cleared only after success; a failed clear is only logged and does not
		// change the result.
		if (success && cookieStore.clearCookie() == -1) {
			Logger.logError(tag, "Failed to clear WISPr cookie");
		}

		return retCode;
	}

	/**
	 * The do/while(false) lets each failing stage break out with its own code. A single timer
	 * spans the portal probe, the redirect chase, the post and the follow-ups. Returns 0 on
	 * success, passes through WISPr codes 100, 102, 151 and 255, and otherwise returns 1000 or a
	 * stage-specific code.
	 */
	public int login(String ssid, String username, String password,
			int timeout, SessionState session) throws IOException,
			URISyntaxException {

		int retCode = 1000;
		URI loginUrl = null;
		PhoneBookRecord phone = null;

		ExpiringTimer timer = new ExpiringTimer(new Date(), timeout);
		CheckResult checkResult = CaptivePortalChecker.checkCaptivePortal(ssid,
				false, timer.getRemainingMillis());
		do {

			// Portal check status 0 gives 1040 and status 2 gives 1070; any other status
			// continues.
			if (checkResult.getStatusCode() == 0) {
				retCode = 1040;
				break;
			} else if (checkResult.getStatusCode() == 2) {
				retCode = 1070;
				break;
			}

			// Expiry is tested after each network stage and always yields 1035.
			if (timer.isExpired()) {
				retCode = 1035;
				break;
			}

			WisprResponseData responseData = checkResult.getResult();
			if (responseData == null) {
				retCode = 1070;
				break;
			}

			// Must be set before buildPostBody, which formats it into the body.
			originUri = responseData.getRequestUri();
			RedirectInfo redirectInfo = null;
			try {
				redirectInfo = handleResponse(responseData.getWisprResponse(),
						ssid, timer.getRemainingMillis(), session);
			} catch (IOException exp) {
				Logger.logDebugException(tag, exp);
				retCode = 1072;
				break;
			}

			if (redirectInfo != null) {
				loginUrl = redirectInfo.getLoginUrl();
				retCode = redirectInfo.getStatusCode();

				// -1 becomes 1000; 1023 becomes 1031 when a WISPr response enabled the session
				// during the chase.
				if (-1 == retCode) {
					retCode = 1000;
				} else if (1023 == retCode
						&& session.isEnabled()) {
					retCode = 1031;
				}
			}

			if (timer.isExpired()) {
				retCode = 1035;
				break;
			}

			if (loginUrl == null) {
				// A null URL looks up a record by SSID alone.
				phone = PhonebookDatabase.getInstance().findRecordForLoginUrl(ssid,
						null);

				if (phone == null) {
					retCode = 1029;
					break;
				}

				// Without a portal login URL, only records with protocol mode 2 continue, and they
				// use their phonebook LoginURL as the login URL. Other records end here with the
				// status taken from redirectInfo.
				if (phone.getCustomizedProtocol() != 2) {
					// Returns the status derived from redirectInfo, or the initial 1000 when
					// redirectInfo is null.
					break;
				}

				String serverAddress = phone.getLoginUrl();
				String statusUrl = phone.getLogoutUrl();

				if (TextUtils.isEmpty(serverAddress)) {
					retCode = 1023;
					break;
				} else {
					loginUrl = new URI(serverAddress);
					if (!TextUtils.isEmpty(statusUrl)) {
						// The record's logout URL is what the success cookie stores for logoff.
						lastLogoffUri = new URI(statusUrl);
					}
				}
			} else {
				// Looks up the record by both SSID and portal login URL.
				phone = PhonebookDatabase.getInstance().findRecordForLoginUrl(
						ssid, loginUrl.toString());
				if (phone != null
						&& phone.getCustomizedProtocol() == 2) {
					// When the login URL comes from the portal, mode 2 is cleared on this record,
					// so buildPostBody uses the form template instead of the NonWISPr parameter.
					phone.setCustomizedProtocol(0);
				}
			}

			if (phone == null) {
				retCode = 1029;
				break;
			}

			// URL and profile are stored before validation, so they remain set even when
			// checkLoginUrl fails.
			session.setLoginUrl(loginUrl.toString());
			session.setProfile(phone);

			List<InetAddress> addrList = null;
			int loginCheckResult = checkLoginUrl(phone, loginUrl, session,
					addrList);
			if (loginCheckResult != 0) {
				retCode = loginCheckResult;
				break;
			}

			String body = buildPostBody(phone, loginUrl, username, password);
			
			HttpRequester requester = new HttpRequester(loginUrl,
					phone.getUserAgent());
			WisprResponseData wispResData = requester.request(body,
					timer.getRemainingMillis(), false, phone.isCertificateCheckingEnabled(), null);
			if (timer.isExpired()) {
				retCode = 1035;
				break;
			}

			// No reply to the post gives 1009.
			if (null == wispResData) {
				retCode = 1009;
				break;
			}

			WisprResponse wispRes = wispResData.getWisprResponse();
			URI wispLoginUrl = null;
			int loop = maxRedirects;

			// follow redirects until a wispr reply other than 201 arrives
			while (loop > 0) {
				loop--;

				// use newest logoff url
				URI logoffUrl = wispRes.getLogoffUrl();
				if (logoffUrl != null) {
					lastLogoffUri = logoffUrl;
				}
				int code = wispRes.getResponseCode();
				// Stops on any WISPr reply except 201; non-WISPr replies and 201 replies are
				// followed.
				if (wispRes.hasWisprParams() && code != 201) {
					break;
				}

				int delay = wispRes.getDelay();
				// Only delays from 1 to 19 seconds are honoured, for example 5 sleeps 5000 ms and
				// 30 is skipped. The sleep counts against the timer.
				if (delay > 0 && delay < 20) {
					try {
						Thread.sleep(delay * 1000);
					} catch (InterruptedException exp) {
						Logger.logDebug(tag, "Delay sleep interrupted: "
								+ exp);
					}
				}

				// Follow-up target priority: login results URL, then next URL, then location URL.
				wispLoginUrl = wispRes.getLoginResultsUrl();
				if (wispLoginUrl == null) {
					wispLoginUrl = wispRes.getNextUrl();
				}

				if (wispLoginUrl == null) {
					wispLoginUrl = wispRes.getLocationUri();
				}

				if (wispLoginUrl == null) {
					// With nothing to follow, the last reply is classified below as it is.
					break;
				}

				requester = new HttpRequester(wispLoginUrl,
						phone.getUserAgent());
				wispResData = requester.request(
						timer.getRemainingMillis(), false, false, null);

				if (timer.isExpired()) {
					// These two exits return directly and skip the result switch.
					return 1035;
				}

				if (wispResData == null) {
					Logger.logDebug(tag,
							"Cannot get login response, not redirect url to proceed");
					return 1000;
				}

				wispRes = wispResData.getWisprResponse();
			}

			int respCode;
			// Also reached when the loop runs out of passes, so the last reply is classified even
			// if it was a 201.
			if (wispRes.hasWisprParams()) {
				respCode = wispRes.getResponseCode();
				Logger.logDebug(tag, "Login  wispr response code:"
						+ respCode);
			} else {

				// non wispr case
				checkResult = CaptivePortalChecker.checkCaptivePortal(
						ssid, false, timer.getRemainingMillis());
				// For a non-WISPr reply, portal check status 0 is treated as code 50 (success) and
				// anything else as 1000.
				if (checkResult.getStatusCode() == 0) {
					respCode = 50;
				} else {
					respCode = 1000;
				}

				Logger.logDebug(tag, "Login  non-wispr response code:"
						+ respCode);
			}
			switch (respCode) {
			case 50:
				// The cookie holds the newest logoff URI and uses the record name as its SSID,
				// which logoff uses to look the record up again.
				WisprCookie cookie = new WisprCookie();
				cookie.setAbortUrl("");
				if (lastLogoffUri != null) {
					cookie.setLogoffUrl(lastLogoffUri.toString());
				}

				cookie.setSsid(phone.getName());
				cookie.setUserName(username);
				cookie.setConnectedTime(new Date().getTime());

				WisprCookieStore cookieStore = new WisprCookieStore(
						IxtetorManager.getInstance().getContext());
				// A failed save is only logged; login still returns 0.
				if (-1 == cookieStore
						.saveCookie(cookie)) {
					Logger.logError(tag,
							"Failed to save cookie info, this may lead to logoff error");
				}
				retCode = 0;
				break;
			case 100:
				retCode = 100;
				break;
			case 102:
				retCode = 102;
				break;
			case 151:
				retCode = 151;
				break;
			case 255:
				retCode = 255;
				break;
			default:
				retCode = 1000;
				break;
			}
		} while (false);

		return retCode;
	}

	/**
	 * Requests uri with the record's user agent and returns a RedirectInfo once a login URL
	 * appears. Otherwise it recurses on the next or location URL with one fewer redirect. Returns
	 * null for missing arguments, no record, timeout or no reply, and 1071 when the budget is
	 * spent. For example, a budget of 10 allows ten requests before the eleventh call returns
	 * 1071.
	 */
	public RedirectInfo activate(String ssid, URI uri, int timeout,
			SessionState session, int maxRedirects) throws IOException {
		RedirectInfo redirectInfo = null;

		WisprResponseData wp = null;
		loop:
		do {
			if (TextUtils.isEmpty(ssid) || uri == null || session == null) {
				break loop;
			}

			if (maxRedirects <= 0) {
				Logger.logDebug(tag, "Reaches max redirection time, activate failed");
				redirectInfo = new RedirectInfo();
				redirectInfo.setStatusCode(1071);
				break loop;
			}

			PhoneBookRecord phone = PhonebookDatabase.getInstance().findFirstRecord(
					"SSID", ssid);
			if (phone == null) {
				break loop;
			}

			// Each recursion level gets a fresh timer built from the caller's remaining
			// milliseconds.
			ExpiringTimer timer = new ExpiringTimer(new Date(), timeout);
			HttpRequester requester = new HttpRequester(uri, phone.getUserAgent());
			wp = requester.request(timeout, false, false, null);
			if (timer.isExpired()) {
				Logger.logDebug(tag, "Do activiate timeout");
				break loop;
			}

			if (wp == null) {
				break loop;
			}

			WisprResponse wr = wp.getWisprResponse();
			if (wr.hasWisprParams()) {
				// get location name from this
				String location = wr.getLocationName();
				if (!TextUtils.isEmpty(location)) {
					session.setPassword(location);
				}
			}

			URI logoffUri = wr.getLogoffUrl();
			if (logoffUri != null) {
				lastLogoffUri = logoffUri;
			}

			URI redUri = wr.getLoginUrl();
			if (redUri != null) {
				// a redirect is found
				session.setLoginUrl(redUri.toString());
				int messageType = wr.getMessageType();
				int responseCode = wr.getResponseCode();
				redirectInfo = new RedirectInfo();
				redirectInfo.setLoginUrl(redUri);
				URI fallbackUri = wr.getAbortLoginUrl();
				if (fallbackUri != null) {
					lastAbortLoginUri = fallbackUri;
				}
				// The fallback is this reply's abort URL, even when null, while lastAbortLoginUri
				// keeps the earlier non-null one.
				redirectInfo.setFallbackUrl(fallbackUri);
				redirectInfo.setMessageType(messageType);
				redirectInfo.setStatusCode(responseCode);
			} else {
				if (wr.hasWisprParams()) {
					session.setEnabled(true);
				}
				URI home = wr.getNextUrl();
				Logger.logDebug(tag, "Next URL: " + home);
				if (home == null) {
					home = wr.getLocationUri();
				}

				if (home == null) {
					redirectInfo = new RedirectInfo();
					// Neither a login URL nor a URL to follow gives 1023.
					redirectInfo.setStatusCode(1023);
				} else {
					// follow the next url with one redirect less
					redirectInfo = activate(ssid, home,
							timer.getRemainingMillis(), session, maxRedirects - 1);
				}
			}
		} while (false);

		return redirectInfo;
	}
	
}

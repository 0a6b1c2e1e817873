package com.ixtetor.wifi.wispr;

import android.text.TextUtils;

import com.ixtetor.wifi.net.http.ResponseHeaders;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.net.URI;
import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Parses a WISPR response received from a WISPR server.
 */
public class WisprResponse {

    private static final String TAG = WisprResponse.class.getSimpleName();
    private String responseMsg;

    // The uri used to retrieve the web page.
    private URI visitUri;
    private ResponseHeaders headers;
    private String wisprParams;

    /**
     * Constructs a WISPR response.
     * 
     * @param visitUri
     *            The URI used to get the responseMsg.
     * @param headers
     *            The HTTP headers returned by request sent to visitUri.
     * @param responseMsg
     *            The string representation of WISPR page received at uri
     *            visitUri
     */
    public WisprResponse(URI visitUri, ResponseHeaders headers, String responseMsg) {
        // visitUri is required because every relative URL in the page is resolved against it. An
        // empty responseMsg is rejected as well as null.
        if (visitUri == null) {
            throw new InvalidParameterException("The parameter visitUri must not be null!");
        }
        if (TextUtils.isEmpty(responseMsg)) {
            throw new InvalidParameterException("The parameter responseMsg must not be null!");
        }
        this.responseMsg = responseMsg;
        this.visitUri = visitUri;
        this.headers = headers;
        // The block is extracted once. All tag getters search only inside it, so tags elsewhere in
        // the page are ignored.
        wisprParams = extractWisprBlock(this.responseMsg);
    }

    /**
     * Extracts WISPR params from the WISPR response Message.
     * 
     * @return WISPR params.
     */
    private String extractWisprBlock(String content) {
        // Extracts WISPR params.
        String wisprParamContent = "";
        if (TextUtils.isEmpty(content)) {
            return wisprParamContent;
        }
        // Checks whether it contains WISPR block.
        int startTagIndex = content.indexOf("<WISPAccessGatewayParam");
        int endTagIndex = content.indexOf("</WISPAccessGatewayParam>");

        if ((startTagIndex != -1) && (endTagIndex != -1)) {
            Logger.logDebug(TAG, "found WISPr");
            // The result keeps both the opening and the closing tag.
            wisprParamContent = content.substring(startTagIndex, endTagIndex
                    + "</WISPAccessGatewayParam>".length());
        }
        return wisprParamContent;
    }

    /**
     * Search for the tag value from HTML response. <tag>value</tag>
     * 
     * @return The value of given tag in given content, an empty string if the
     *         tag is not found, or null if the content is empty.
     */
    private String getTagValue(String responseMsg, String tag) {
        // With no attribute the start tag must be exactly "<tag>", so the same tag carrying
        // attributes is not found.
        return getTagValueWithAttr(responseMsg, tag, "");
    }

    /**
     * Search for the tag value from HTML response. <tag attr>value</tag>
     * 
     * @return The value of given tag in given content, an empty string if the
     *         tag is not found, or null if the content is empty.
     */
    private String getTagValueWithAttr(String responseMsg, String tag, String attribute) {
        // Returns null for empty content, "" when the tag pair is absent, and otherwise the
        // unescaped value with CDATA stripped.
        String value = null;
        if (TextUtils.isEmpty(responseMsg)) {
            return value;
        }
        String startTagLeft = "<" + tag;
        if (!TextUtils.isEmpty(attribute)) {
            startTagLeft = startTagLeft + " " + attribute;
        }
        String startTagRight = ">";
        // For example, tag "Delay" with no attribute gives "<Delay>" and "</Delay>".
        String startTag = startTagLeft + startTagRight;
        String endTag = "</" + tag + ">";
        int startTagIndex = responseMsg.indexOf(startTag);
        int endTagIndex = responseMsg.indexOf(endTag);
        if ((startTagIndex != -1) && (endTagIndex != -1)) {
            value = responseMsg.substring(startTagIndex + startTag.length(), endTagIndex);
            // Entities are unescaped before the CDATA wrapper is removed, so entity text inside
            // CDATA is unescaped too.
            value = stripCData(StringEscapeUtils.unescapeXml(value));
        } else {
            value = "";
        }
        return value;
    }

    private URI resolveUri(String uriName) {
        URI resultUri = null;
        String resultUrlStr = getTagValue(wisprParams, uriName);
        if (!TextUtils.isEmpty(resultUrlStr)) {
            // Replace spaces with + so the string can be resolved as a URI.
            resultUrlStr = resultUrlStr.replaceAll(" ", "+");
            // A relative path such as "login" is taken relative to the directory of visitUri.
            resultUri = visitUri.resolve(resultUrlStr);
        }
        return resultUri;
    }

    /**
     * Extract meta redirect from HTML page.
     * 
     * @return The Redirect url from meta redirect tag, or an empty string or
     *         null if none.
     */
    private String extractMetaRefresh(String webPageContent) {
        if (TextUtils.isEmpty(webPageContent)) {
            // An empty input is returned as is, so callers may get null or "".
            return webPageContent;
        }
        Pattern refreshPattern;
        Matcher refreshMatcher;
        String refreshUri;

        // Strip HTML comments first
        webPageContent = webPageContent.replaceAll("(?s)<!--.*?-->", "");
        if (TextUtils.isEmpty(webPageContent)) {
            return null;
        }

        // Group 4 is an optional delay such as "0;", and group 5 is the URL. For example,
        // content="5; url=/next" yields "/next". http-equiv must come before content, and both
        // values must be in double quotes.
        refreshPattern = Pattern.compile(
                "<meta\\s+http-equiv\\s*=\\s*\"((refresh)|(location))\"\\s*"
                        + "content\\s*=\\s*\"(\\d+;)?\\s*url\\s*=\\s*([^\"]+)\"", Pattern.CASE_INSENSITIVE);
        refreshMatcher = refreshPattern.matcher(webPageContent);
        if (refreshMatcher != null && refreshMatcher.find()) {
            refreshUri = refreshMatcher.group(5);
        } else {
            refreshUri = "";
        }
        return refreshUri;
    }

    /**
     * Extract javascipt window.location from web page containing JavaScript
     * window.location redirect.
     * 
     * @return null if no JavaScript window.location found.
     */
    private String extractJsRedirect(String webPageContent) {
        String result = null;
        if (!Utils.isEmpty(webPageContent)) {
            // This matches window.location = "...", window.location.href = "..." and
            // window.location.replace("..."), with double quotes only. Group 5 is the URL.
            Matcher jsRedirectMatcher = Pattern
                    .compile(
                            "window\\.location((\\s*=)|(\\.href\\s*=)|(\\.replace\\(\\s*))\\s*\"([^\"]+)\"",
                            Pattern.CASE_INSENSITIVE).matcher(webPageContent);
            if (jsRedirectMatcher.find()) {
                result = jsRedirectMatcher.group(5);
            }
            if (result != null) {
                result = result.trim();
            }
        }
        return result;
    }

    /**
     * Extract redirect url from web page. It may be meta refresh or JavaScript
     * window.location refresh.
     * 
     * @return The redirect value. If not exist, return null.
     */
    private String extractRedirectUrl(String webPageContent) {
        // A meta refresh wins. The JavaScript form is tried only when the meta result is null or
        // empty.
        String redirectValue = extractMetaRefresh(webPageContent);
        if (Utils.isEmpty(redirectValue)) {
            redirectValue = extractJsRedirect(webPageContent);
        }
        return redirectValue;
    }

    private String stripCData(String s) {
        if (!TextUtils.isEmpty(s)) {
            s = s.trim();
            // Both markers must be present after trimming. Otherwise the trimmed text is returned
            // unchanged.
            if (s.startsWith("<![CDATA[") && s.endsWith("]]>")) {
                s = s.substring("<![CDATA[".length(), s.length() - "]]>".length());
            }
        }
        return s;
    }

    public boolean hasWisprParams() {
        return !TextUtils.isEmpty(wisprParams);
    }

    /**
     * Searches the whole response, not only the WISPr block.
     */
    public boolean containsText(String text, boolean isCaseSensitive) {
        if (TextUtils.isEmpty(text)) {
            throw new InvalidParameterException("Parameter text must not be null!");
        }
        boolean containsText;
        if (isCaseSensitive) {
            containsText = responseMsg.indexOf(text) != -1;
        } else {
            // Quoting makes regex metacharacters in the text match literally.
            Pattern p = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
            containsText = p.matcher(responseMsg).find();
        }
        return containsText;
    }

    public URI getNextUrl() {
        return resolveUri("NextURL");
    }

    public URI getLocationUri() {
        String redirectStr = null;
        // First check for redirect by location
        if (headers != null) {
            // A Location header takes priority over any redirect found in the page body.
            redirectStr = headers.getHeader("Location");
        }

        // If no, check for redirect by meta refresh and JavaScript redirection.
        if (TextUtils.isEmpty(redirectStr)) {
            redirectStr = extractRedirectUrl(responseMsg);
            if (!TextUtils.isEmpty(redirectStr)) {
                // URLs taken from HTML may hold entities such as "&amp;". The header value is not
                // unescaped.
                redirectStr = StringEscapeUtils.unescapeXml(redirectStr);
            }
        }

        URI locationUri = null;
        if (!TextUtils.isEmpty(redirectStr)) {
            locationUri = visitUri.resolve(redirectStr.replaceAll(" ", "+"));
        }
        return locationUri;
    }

    public URI getLoginUrl() {
        return resolveUri("LoginURL");
    }

    public URI getLogoffUrl() {
        return resolveUri("LogoffURL");
    }

    public URI getLoginResultsUrl() {
        return resolveUri("LoginResultsURL");
    }

    public URI getAbortLoginUrl() {
        return resolveUri("AbortLoginURL");
    }

    public int getMessageType() {
        // Returns -1 when the tag is missing or is not an integer.
        int messageType = -1;
        String messageTypeStr = getTagValue(wisprParams, "MessageType");
        if (!TextUtils.isEmpty(messageTypeStr)) {
            try {
                messageType = Integer.valueOf(messageTypeStr);
            } catch (NumberFormatException e) {
                Logger.logError(TAG, "The message type returned by hotspot can't be parsed");
            }
        }
        return messageType;
    }

    public int getResponseCode() {
        int responseCode = -1;
        String responseCodeStr = getTagValue(wisprParams, "ResponseCode");
        if (!TextUtils.isEmpty(responseCodeStr)) {
            try {
                responseCode = Integer.valueOf(responseCodeStr);
            } catch (NumberFormatException e) {
                Logger.logError(TAG, "The response code returned by hotspot can't be parsed");
            }
        }
        return responseCode;
    }

    public int getDelay() {
        // Defaults to 0 when the tag is missing or unparsable.
        int delay = 0;
        String delayStr = getTagValue(wisprParams, "Delay");
        if (!TextUtils.isEmpty(delayStr)) {
            try {
                delay = Integer.valueOf(delayStr);
            } catch (NumberFormatException e) {
                Logger.logError(TAG, "The message type returned by hotspot can't be parsed");
            }
        }
        return delay;
    }

    public String getLocationName() {
        // Gives null when the page has no WISPr block, and "" when the block lacks this tag.
        return getTagValue(wisprParams, "LocationName");
    }

}

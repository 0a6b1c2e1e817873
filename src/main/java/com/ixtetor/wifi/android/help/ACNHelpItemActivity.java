/*
 * Shows one help page: it takes the "URL" extra set by ItemClickListener, URL-decodes it as UTF-8
 * and loads the result into a WebView laid out as a single column.
 */
package com.ixtetor.wifi.android.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ACNHelpItemActivity extends Activity {

    private static final String className = ACNHelpItemActivity.class.getSimpleName();

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringIds.title_help);

        setContentView(LayoutIds.help);

        webView = (WebView) findViewById(IdRes.webview);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        Intent intent = getIntent();
        String content = null;
        String url = intent.getStringExtra("URL");
        try {
            // Decoding turns percent escapes back into characters and a plus into a space; the
            // built-in asset URLs contain neither, so they pass through unchanged.
            content = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        webView.loadUrl(content);
    }
}

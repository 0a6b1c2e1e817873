/*
 * Web chrome client for the terms web view that sets the view visible once load progress reaches
 * 100. Earlier progress updates change nothing.
 */
package com.dradavo.wifi.android;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EulaProgressClient extends WebChromeClient  {
  private final WebView webView;
  final EulaDialogHelper eulaHelper;
  
  EulaProgressClient(final EulaDialogHelper eulaHelper, final WebView webView) {
    super();
    this.eulaHelper = eulaHelper;
    this.webView = webView;
  }
  
  @Override
  public void onProgressChanged(WebView view, int progress) {
    if (progress >= 100) {
      webView.setVisibility(View.VISIBLE);
    }
  }
}

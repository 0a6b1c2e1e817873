/*
 * Connection gate that holds the connection back until the user accepts a terms page shown in a
 * web view dialog. Acceptance is a boolean in a private "eula" preferences file; reset shows the
 * dialog while that flag is false, and isReady reports it. The page path is built from the default
 * locale's language and the stored plan type, falling back to the plain page when that asset is
 * missing. Declining or cancelling resets the plan type to UNKNOWN and exits, so the plan question
 * comes back on the next start.
 */
package com.dradavo.wifi.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;

import com.ixtetor.wifi.android.MainActivity;
import com.ixtetor.wifi.android.ConnectionGate;
import com.ixtetor.wifi.android.Refreshable;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class EulaDialogHelper implements ConnectionGate{
  protected MainActivity activity;
  private SharedPreferences prefs;
  private AppPreferences settings;
  
  public EulaDialogHelper(final MainActivity activity){
    this.activity = activity;
    // The same file and key are read by reset and isReady, so acceptance persists across launches.
    prefs = activity.getSharedPreferences("eula", Context.MODE_PRIVATE);
    settings = CMHKWifiApplication.getInstance().getSettings();
  }
  
  private boolean assetExists(final Context caller, final String fileName) {
    boolean fileFound = false;
    try {
      // Opening and closing a stream is the existence test; any IOException, including not found,
      // leaves the result false.
      caller.getAssets().open(fileName).close();
      fileFound = true;
    } catch (FileNotFoundException e) {
      Log.d("IOUtilities", "assetExists failed: " + e.toString());
    } catch (IOException e) {
      Log.d("IOUtilities", "assetExists failed: " + e.toString());
    }
    return fileFound;
  }

  private String localeSuffix() {
    String suffix = "";
    final Locale locale = Locale.getDefault();
    final String lang = locale.getLanguage();
    // Only these languages get a suffix, and both two- and three-letter codes are checked for the
    // last two. Any other language, English included, gives the empty suffix and the plain "pages"
    // folder; for example, zh gives "pages-zh".
    if("zh".equals(lang)) {
      suffix = "-zh";
    } else if("id".equals(lang) || "ind".equals(lang)) {
      suffix = "-in";
    } else if("tl".equals(lang) || "tgl".equals(lang)) {
      suffix = "-tl";
    }
    return suffix;
  }
  
  private String planSuffix() {
    String suffix = "";
    // Pick the page version according to the user's declared service plan
    final PaidVersion type = settings.getPaidVersion();
    // Only PREPAID adds a suffix; POSTPAID and UNKNOWN use the plain page name.
    switch(type) {
      case PREPAID:
        suffix = "_prepaid";
        break;
      default:
        break;
    }
    return suffix;
  }
  
  protected Dialog createEulaDialog(){
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Back key and outside touches can't close it, so the user has to choose a button;
    // EulaCancelListener still routes any other cancel to declineEula.
    builder.setCancelable(false);
    builder.setIcon(R.drawable.dialog_icon);
    builder.setTitle(R.string.settings_about_terms_and_conditions);
    
    // Add the view with the EULA web page
    final LayoutInflater inflater = LayoutInflater.from(activity);
    final View view = inflater.inflate(R.layout.webview, null);
    final WebView webView = (WebView) view.findViewById(R.id.layout_webview);
    // The chrome client makes the web view visible once loading reaches 100 percent.
    webView.setWebChromeClient(new EulaProgressClient(this, webView));
    webView.loadUrl(eulaPageUrl());
    builder.setView(view);

    // The buttons & actions, and close.
    builder.setPositiveButton(R.string.settings_about_eula_accept, new EulaAcceptListener(this));              
    builder.setNegativeButton(R.string.main_menu_exit, new EulaDeclineListener(this));      
    builder.setOnCancelListener(new EulaCancelListener(this));
    // Swallows the search key while the dialog is up.
    builder.setOnKeyListener(new EulaKeyListener(this));

    return builder.create();
  }

  @Override
  public boolean reset(){
    boolean show = false;
    // A missing flag counts as not accepted, so a fresh install shows the dialog.
    if (!prefs.getBoolean("eula.accepted", false)) {
      final Dialog dialog = createEulaDialog();
      // Stretches the dialog window to full width and height so the page has room.
      dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      dialog.show();
      show = true;
    }
    // True only when the dialog was shown.
    return show;
  }
  
  protected String eulaPageUrl() {
    // Example: language zh with a prepaid plan gives pages-zh/EULA_prepaid.html. If that asset is
    // absent, the result is pages/EULA.html, not a language-only or plan-only page.
    final String fileName = "pages" + localeSuffix() + "/EULA" + planSuffix() + ".html";
    final Context appContext = WifiApplication.getAppContext();
    return assetExists(appContext, fileName) ?
      "file:///android_asset/" + fileName : "file:///android_asset/pages/EULA.html";
  }
  
  protected void acceptEula() {
    // commit writes the flag synchronously before the refresh runs.
    prefs.edit().putBoolean("eula.accepted", true).commit();
    // The refresh runs only when the activity implements Refreshable.
    if (activity instanceof Refreshable) {
      activity.refresh();
    }
  }
  
  /**
   * Check whether the user has accepted the EULA.
   *
   * @return true if the EULA's been accepted
   */
  @Override
  public boolean isReady() {
    return prefs.getBoolean("eula.accepted", false);
  }
  
  protected void declineEula() {
    // With the plan cleared, the next initGate shows the plan-type dialog again, so plan and terms
    // are chosen together.
    settings.setPaidVersion(PaidVersion.UNKNOWN);
    activity.exitApp();
  }
}

/*
 * Gates the app on a one-time license acceptance, kept as the boolean eula.accepted in the private
 * eula preferences. reset asks isReady, and only when no acceptance is stored does it build and
 * show a non-cancelable dialog; it returns true in that case. The dialog's WebView loads the
 * bundled EULA page for the current locale. acceptEula stores the flag and refreshes the activity,
 * while onEulaDeclined exits it.
 */
package com.ixtetor.wifi.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.ixtetor.wifi.android.common.WifiApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class EulaController implements ConnectionGate {
	protected MainActivity activity;
	private SharedPreferences prefs;

	public EulaController(MainActivity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("eula",
				Context.MODE_PRIVATE);
	}

	/**
	 * Opening and closing the asset is only an existence test; any IOException,
	 * FileNotFoundException included, makes it return false.
	 */
	private boolean assetExists(Context context, String fileName) {
		boolean assetExists = true;
		try {
			InputStream is = context.getAssets().open(fileName);
			is.close();
		} catch (FileNotFoundException e) {
			assetExists = false;
			Log.d("IOUtilities", "assetExists failed: " + e.toString());
		} catch (IOException e) {
			assetExists = false;
			Log.d("IOUtilities", "assetExists failed: " + e.toString());
		}

		return assetExists;
	}

	/**
	 * Language zh with country TW yields -zh-rTW/, zh with any other country yields -zh-rCN/, ko
	 * yields -ko/, and every other language yields the plain /.
	 */
	private String getLocaleSuffix() {
		String localeSuffix = "/";
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();

		if ("zh".equals(language)) {
			if ("TW".equals(country)) {
				localeSuffix = "-zh-rTW/";
			} else {
				localeSuffix = "-zh-rCN/";
			}
		} else if ("ko".equals(language)) {
			localeSuffix = "-ko/";
		} else {
			localeSuffix = "/";
		}

		return localeSuffix;
	}

	protected String buildEulaUrl() {
		String urlBase = "file:///android_asset/pages";
		String prefix = "pages";
		String suffix = getLocaleSuffix();
		String file = prefix + suffix + "EULA.html";

		// Fall back to the default pages folder when no localized EULA is bundled
		if (!assetExists(WifiApplication.getAppContext(), file)) {
			urlBase += "/";
		} else {
			urlBase += suffix;
		}

		String result = urlBase + "EULA.html";
		return result;
	}

	@Override
	public boolean reset() {
		boolean eulaNecessary = !isReady();
		if (eulaNecessary) {
			createEulaDialog().show();
		}
		return eulaNecessary;
	}

	protected Dialog createEulaDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		// setCancelable(false) keeps the back key from dismissing the dialog without a choice.
		dialog.setCancelable(false);
		dialog.setIcon(DrawableRes.dialog_icon);

		dialog.setTitle(StringIds.settings_about_terms_and_conditions);

		LayoutInflater inflater = LayoutInflater.from(activity);
		WebView webview = (WebView) inflater.inflate(LayoutIds.webview, null);

		dialog.setView(webview);

		webview.loadUrl(buildEulaUrl());

		dialog.setPositiveButton(StringIds.settings_about_eula_accept,
				new NewVersionClickListener(this));
		dialog.setNegativeButton(StringIds.main_menu_exit,
				new UpgradeFoundClickListener(this));

		dialog.setOnCancelListener(new UpgradeFoundCancelListener(this));
		dialog.setOnKeyListener(new SearchKeyBlockListener(this));

		return dialog.create();
	}

	protected void acceptEula() {
		// commit writes the flag synchronously under the same key isReady reads, so a later reset
		// finds it and shows no dialog.
		prefs.edit().putBoolean("eula.accepted", true).commit();
		if (activity instanceof Refreshable) {
			activity.refresh();
		}
	}

	@Override
	public boolean isReady() {
		return prefs.getBoolean("eula.accepted", false);
	}

	protected void onEulaDeclined() {
		activity.exitApp();
	}

}

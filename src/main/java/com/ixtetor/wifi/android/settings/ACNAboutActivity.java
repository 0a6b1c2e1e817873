package com.ixtetor.wifi.android.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.update.ModuleException;
import com.ixtetor.wifi.update.PhoneBookModuleUpdater;
import com.ixtetor.wifi.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ACNAboutActivity extends PreferenceActivity{
	/**
	 * Replaced by each buildPreferenceScreen call, and every add method appends to it, so calling
	 * an add method outside that build would append to the previous screen or hit null.
	 */
	protected PreferenceScreen about_screen;
	/**
	 * Filled in onCreate; buildPreferenceScreen and the contact and website rows read their values
	 * from it.
	 */
	public ConfigDatabase configStore;

	/** add app version, release date and phone book version */
	public void addVersionPreference(){
		String version = Utils.getVersionName(this);
		String release_date = WifiApplication.getInstance().getReleaseDate();
		String phoneBookVersion;
		try{
			PhoneBookModuleUpdater phUpdater = new PhoneBookModuleUpdater();
			// The updater's module version is preferred; only when it throws ModuleException is
			// the version stored in the phonebook database shown instead.
			phoneBookVersion = phUpdater.getModuleInfo().getVersion();
		}catch(ModuleException e){
			phoneBookVersion = PhonebookDatabase.getInstance().getPhoneBookVersion().toString();
		}
		AboutTopPreference tp = new AboutTopPreference(this,
				getString(StringIds.settings_about_version),version,
				getString(StringIds.settings_about_release_date),release_date,
				getString(StringIds.settings_about_pb_version),phoneBookVersion);
		about_screen.addPreference(tp);
	}

	/** add a blank list item for spacing */
	public void addSpacerPreference(){
		// An empty title gives a blank row that separates the version block from the link rows.
		AboutSinglePreference spacer = new AboutSinglePreference(this, "");
		about_screen.addPreference(spacer);
	}

	/** add hotline contact preference */
	public void addContactPreference(){
		String contact = configStore.getValue("ContactInfo");
		KeyValuePreference cp = new KeyValuePreference(this, getString(StringIds.settings_about_contact), contact);
		// The listener gets the same string that is displayed, so the dialled number always
		// matches the shown contact.
		cp.setOnPreferenceClickListener(new HotlineClickListener(this, contact));
		about_screen.addPreference(cp);
	}

	/** add website preference */
	public void addWebsitePreference(){
		String website = configStore.getValue("CustomerWebSite");
		KeyValuePreference wp = new KeyValuePreference(this,
				getString(StringIds.settings_about_website), website);
		// Only the website row gets a key, equal to its localized title, so it can be looked up by
		// that key later.
		wp.setKey(getString(StringIds.settings_about_website));
		wp.setOnPreferenceClickListener( new WebsiteClickListener(this, website));
		about_screen.addPreference(wp);
	}

	/** add terms and conditions preference */
	public void addTermsPreference(){
		AboutSinglePreference termsPref = new AboutSinglePreference(this,
				getString(StringIds.settings_about_terms_and_conditions));
		termsPref.setOnPreferenceClickListener(new TermsClickListener(this));
		about_screen.addPreference(termsPref);
	}

	/** add copyright notice preference */
	public void addCopyrightPreference(){
		AboutSinglePreference copyrightPref = new AboutSinglePreference(this,
				getString(StringIds.settings_about_copyright));
		copyrightPref.setOnPreferenceClickListener(new CopyrightClickListener(this));
		about_screen.addPreference(copyrightPref);
	}

	/** build contents of activity ui */
	private PreferenceScreen buildPreferenceScreen() {
		about_screen = this.getPreferenceManager().createPreferenceScreen(this);
		// check which parts of the about page are configured to be hidden
		String hide_hotline = configStore.getValue("IsHideHotline");
		String hide_website = configStore.getValue("IsHideWebSite");
		String hide_EULA = configStore.getValue("IsHideEULA");
		String hide_copyright = configStore.getValue("IsHideCopyright");
		// A row is shown only when its flag is exactly "false"; null, "False" or any other value
		// hides it.
		Boolean showHotline = "false".equals(hide_hotline);
		Boolean showWebsite = "false".equals(hide_website);
		Boolean showEULA = "false".equals(hide_EULA);
		Boolean showCopyright = "false".equals(hide_copyright);

		// If all four rows are hidden, the version block and spacer are skipped too and an empty
		// screen is returned.
		if(showHotline || showWebsite || showEULA || showCopyright) {
			addVersionPreference();
			addSpacerPreference();
			if(showHotline)   addContactPreference();
			if(showWebsite)   addWebsitePreference();
			if(showEULA)      addTermsPreference();
			if(showCopyright) addCopyrightPreference();
		}
		return about_screen;
	}

	/** locale specific suffix of the pages directory, used for the eula link */
	private String localeDirectory() {
		// Example: default locale zh_TW gives "-zh-rTW/", zh_HK or plain zh gives "-zh-rCN/",
		// ko_KR gives "-ko/", and any other locale gives just "/".
		String directory = "/";
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry();
		if ("zh".equals(language)) {
			if ("TW".equals(country))
				directory = "-zh-rTW" + directory;
			else
				directory = "-zh-rCN" + directory;
		} else if ("ko".equals(language)) {
			directory = "-ko" + directory;
		}
		return directory;
	}

	/** check if the asset file exists */
	public static boolean assetExists(Context context, String fileName) {
		boolean bAssetOk = false;
		try {
			// Opening the stream is the existence test; it is closed straight away, and any
			// IOException, FileNotFoundException included, is logged and leaves the result false.
			InputStream input = context.getAssets().open(fileName);
			input.close();
			bAssetOk = true;
		}
		catch(FileNotFoundException f) {
			Log.w("IOUtilities", "assetExists failed: " + f.toString());
		}
		catch(IOException e) {
			Log.w("IOUtilities", "assetExists failed: " + e.toString());
		}
		return bAssetOk;
	}

	/** get url of eula page for current locale */
	protected String getEulaUrl() {
		String prefix = "file:///android_asset/pages";
		String middle = localeDirectory();

		//if instance has locale specific files in this directory
		String eulaUrl;
		String localizedName = "pages" + middle + "EULA.html";
		boolean afileExists = assetExists(WifiApplication.getAppContext(), localizedName);
		if (afileExists)
			eulaUrl = prefix + middle + "EULA.html";
		else
			eulaUrl = prefix + "/" + "EULA.html";

		return eulaUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringIds.title_about);
		// The screen is not built here; onResume builds it after this assignment, because the
		// build reads configStore.
		configStore = ConfigDatabase.getInstance();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press finishes the activity and returns false; repeated presses and all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on each resume means changed configuration values show up when the user
		// returns to this screen.
		setPreferenceScreen(buildPreferenceScreen());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the endTimedEvent and endSession calls in onStop.
		WifiApplication.getInstance().getStatistics().startSession(this);
		WifiApplication.getInstance().getStatistics().logEvent("View About Page", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		WifiApplication.getInstance().getStatistics().endTimedEvent("View About Page");
		WifiApplication.getInstance().getStatistics().endSession(this);
	}
}

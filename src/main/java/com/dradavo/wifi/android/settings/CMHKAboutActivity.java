/*
 * Builds the about screen. The contact and website rows use AboutEntryPreference, with click
 * listeners that dial the number or open the site, both read from configStore. The EULA URL is
 * built from a language suffix and a paid-version suffix, and falls back to pages/EULA.html when
 * that asset does not exist. The paid-version suffix reads the preferences field, which is
 * assigned in onCreate after super.onCreate returns.
 */
package com.dradavo.wifi.android.settings;

import android.os.Bundle;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.settings.ACNAboutActivity;
import com.ixtetor.wifi.android.settings.KeyValuePreference;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;

import java.util.Locale;

public class CMHKAboutActivity extends ACNAboutActivity {

	private AppPreferences preferences;
	
	@Override
	public void addContactPreference() {		
		String contactInfo = configStore.getValue("ContactInfo");
		KeyValuePreference pref;		
		pref = new AboutEntryPreference(this, getString(R.string.settings_about_contact), contactInfo);
		pref.setOnPreferenceClickListener(new DialContactListener(this, contactInfo));
		about_screen.addPreference(pref);
	}
	
	@Override
	public void addWebsitePreference() {
		String cws = configStore.getValue("CustomerWebSite");
		KeyValuePreference pref = new AboutEntryPreference(this, getString(R.string.settings_about_website), cws);
		pref.setKey(getString(R.string.settings_about_website));
		pref.setOnPreferenceClickListener(new WebsiteOpenListener(this, cws));
		about_screen.addPreference(pref);
	}
	
	@Override
	protected String getEulaUrl() {
		// For example, language mode "1" on a prepaid install gives pages-zh/EULA_prepaid.html,
		// and mode "2" on postpaid gives pages/EULA.html.
		String eulaFilePath = "pages" + this.getLanguageSuffix() + "/EULA" + getPaidVersionSuffix() + ".html";
		
        /* Check whether eulaFilePath exists; otherwise, return pages/EULA.html instead */
        return assetExists(WifiApplication.getAppContext(), eulaFilePath)?
        		"file:///android_asset/" + eulaFilePath : "file:///android_asset/"+"pages/EULA.html";
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
    	preferences = CMHKWifiApplication.getInstance().getSettings();    	
    }
    
    private String getLanguageSuffix() {
		    	
		// Stays empty, giving the unsuffixed pages folder, for any mode not matched below, such as
		// "2", or for mode "0" with a system language other than zh, id or tl.
		String postfix = "";
		Locale locale = Locale.getDefault();		
		String language = locale.getLanguage();
		
		// A fresh AppPreferences is read here rather than the field set in onCreate.
		AppPreferences preferences = new AppPreferences();
		String languageMode = preferences.getLanguageMode();
		
		// Language mode "0" follows the system locale
		if("1".equalsIgnoreCase(languageMode)) {			
			postfix = "-zh";			
		} else if("4".equalsIgnoreCase(languageMode)){			
			postfix = "-in";
        } else if("3".equalsIgnoreCase(languageMode)){			
        	postfix = "-tl";
		} else if("0".equalsIgnoreCase(languageMode) && "zh".equals(language)){			
			postfix = "-zh";
		} else if("0".equalsIgnoreCase(languageMode) && "id".equals(language)){			
			postfix = "-in";
		} else if("0".equalsIgnoreCase(languageMode) && "tl".equals(language)){			
			postfix = "-tl";
		}
    		
		return postfix;
	}
    
    private String getPaidVersionSuffix() {
		String suffix = "";

		// Only PREPAID gets a suffix; POSTPAID and UNKNOWN share the default page.
		PaidVersion version = preferences.getPaidVersion();
		switch (version) {
		case PREPAID:
			suffix = "_prepaid";
			break;
		default:
			break;
		}

		return suffix;
	}
}

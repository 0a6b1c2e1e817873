/*
 * Builds the help screen for this app by filling three hooks of ACNHelpActivity. getLocaleSuffix
 * picks a folder prefix from the stored language mode, the device language and the stored paid
 * version. addAboutItems and addFaqItems append header and page entries to the inherited items
 * list, each page path being the given suffix followed by a fixed HTML file name. Both add methods
 * only append, so the order in which they are called sets the section order.
 */
package com.dradavo.wifi.android.help;

import com.ixtetor.wifi.android.help.ACNHelpActivity;
import com.ixtetor.wifi.android.model.HelpItem;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.common.StringProvider;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;

import java.util.Locale;

public class CMHKHelpActivity extends ACNHelpActivity {

	/**
	 * Set on every addAboutItems call from the application's data provider; only the first about
	 * page title is read through it, while the others come from the activity's own getString.
	 */
	private StringProvider resourceStrings;
	
	// Picks the help page folder suffix from the language mode, the device language and the prepaid account type.
	@Override
	protected String getLocaleSuffix() {
		Locale defaultLocale = Locale.getDefault();
		String lang = defaultLocale.getLanguage();
		// Two separate AppPreferences instances read the paid version and the language mode. Every
		// branch below calls accountType.name(), so a null paid version throws there.
		PaidVersion accountType = new AppPreferences().getPaidVersion();
		String languageMode = new AppPreferences().getLanguageMode();
		// Stays "/" for any non-prepaid case outside the Chinese branches.
		String localeSuffix = "/";
		
		// Language mode "1" always gives the Chinese pages. Modes "4" and "3" get their own folder
		// only for prepaid accounts and otherwise keep "/". Mode "0" chooses by device language,
		// so mode "0", language "zh" and a prepaid account give "-zh-prepaid/".
		if("1".equalsIgnoreCase(languageMode)) {
			// The lowercased enum constant name is compared, so a constant named PREPAID matches.
			localeSuffix = ("prepaid".equals(accountType.name().toLowerCase()) ? "-zh-prepaid/" : "-zh/");
		} else if("4".equalsIgnoreCase(languageMode)) {
			localeSuffix = "prepaid".equals(accountType.name().toLowerCase()) ? "-in-prepaid/" : localeSuffix;
		} else if("3".equalsIgnoreCase(languageMode)) {
			localeSuffix = "prepaid".equals(accountType.name().toLowerCase()) ? "-tl-prepaid/" : localeSuffix;
		} else if("0".equalsIgnoreCase(languageMode) && "zh".equals(lang)) {
			localeSuffix = ("prepaid".equals(accountType.name().toLowerCase()) ? "-zh-prepaid/" : "-zh/");
		} else if("0".equalsIgnoreCase(languageMode) && "id".equals(lang)) {
			localeSuffix = "prepaid".equals(accountType.name().toLowerCase()) ? "-in-prepaid/" : localeSuffix;
		} else if("0".equalsIgnoreCase(languageMode) && "tl".equals(lang)) {
			localeSuffix = "prepaid".equals(accountType.name().toLowerCase()) ? "-tl-prepaid/" : localeSuffix;
		} else {
			// Reached for any other mode, or for mode "0" with another language such as "en"; it
			// gives "-prepaid/" for prepaid accounts and "/" otherwise.
			localeSuffix = ("prepaid".equals(accountType.name().toLowerCase()) ? "-prepaid/" : localeSuffix);
		}
		return localeSuffix;
	}

	// type 0 is a section header, type 1 a help page
	@Override
	protected void addAboutItems(String localeSuffix) {
		resourceStrings = CMHKWifiApplication.getInstance().getDataProvider();
		items.add(new HelpItem(0, getString(R.string.help_about_connection_manager),""));
		// Page paths join suffix and file name with no separator of their own, so the suffix
		// carries the slash: "-zh/" yields "-zh/About_Ixtetor_Wi_Fi.html".
		items.add(new HelpItem(1, resourceStrings.getString(R.string.help_using_connection_manager),localeSuffix+"About_Ixtetor_Wi_Fi.html"));
		items.add(new HelpItem(1, getString(R.string.help_getting_started),localeSuffix+"Getting_Started.html"));
		items.add(new HelpItem(1, getString(R.string.help_settings),localeSuffix+"Configure_the_Settings.html"));
		items.add(new HelpItem(1, getString(R.string.help_connect_network),localeSuffix+"Connect_to_the_Network.html"));
		items.add(new HelpItem(1, getString(R.string.help_view_history),localeSuffix+"View_the_Usage_History.html"));
		items.add(new HelpItem(1, getString(R.string.help_configure_login),localeSuffix+"How_to_configure_my_login_credential.html"));
		items.add(new HelpItem(1, getString(R.string.help_cannot_login),localeSuffix+"Why_I_cannot_login_after_I_configure_my_login_credential.html"));
		items.add(new HelpItem(1, getString(R.string.help_login_too_long),localeSuffix+"Why_the_login_process_takes_so_long_time.html"));
		items.add(new HelpItem(1, getString(R.string.help_disabled_button),localeSuffix+"Why_connect_button_disabled.html"));
	}

	/**
	 * Adds the FAQ section the same way as the about section: a header with an empty path, then
	 * five pages under the given suffix.
	 */
	@Override
	protected void addFaqItems(String localeSuffix) {
		items.add(new HelpItem(0, getString(R.string.help_faq_tips),""));
		items.add(new HelpItem(1, getString(R.string.help_eligible_user),localeSuffix+"Eligible_user.html"));
		items.add(new HelpItem(1, getString(R.string.help_what_is_auto_login),localeSuffix+"What_is_Auto_Login.html"));
		items.add(new HelpItem(1, getString(R.string.help_access_handset_and_computer_at_same_time),localeSuffix+"Can_I_access_Wi_Fi_with_my_handset_and_computer_at_the_same_time.html"));
		items.add(new HelpItem(1, getString(R.string.help_do_i_need_logout_after_browsing),localeSuffix+"Do_I_need_to_logout_after_browsing.html"));
		items.add(new HelpItem(1, getString(R.string.help_forget_password),localeSuffix+"Forget_password.html"));
	}

}

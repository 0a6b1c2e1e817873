/*
 * Shows help as a list of section headings and linked pages whose HTML files ship as app assets.
 * On create it picks a localized asset folder, fills a HelpItemList that drops pages whose file is
 * missing, and hands that same list to a HelpListAdapter; taps go to ItemClickListener, which
 * reads the list by row position. Start and stop bracket a statistics session and a timed "View
 * Help Page" event.
 */
package com.ixtetor.wifi.android.help;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.model.HelpItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class ACNHelpActivity extends ListActivity {

    private ListView listView;
    /**
     * ItemClickListener indexes this by the clicked row, so it must be the very list the adapter
     * shows.
     */
    public List items;
    String logTag = "ACNHelpActivity";
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);


    /**
     * Opens and closes the asset at a path relative to the assets root; true only if opening
     * succeeds, while a missing file or any other read error gives false with a warning.
     */
    public static boolean assetExists(Context context, String path) {
        boolean exists = false;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(path);
            is.close();
            exists = true;
        } catch (FileNotFoundException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
        } catch (IOException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
        }
        return exists;
    }

    private void setupItems() {
        items = new HelpItemList(this);
        String prefix = "file:///android_asset/help";
        String expected = "View_the_Usage_History.html";

        String locale = getLocaleSuffix();
        prefix = prefix + locale;
        expected = "help" + locale + expected;
        if (!ACNHelpActivity.assetExists(this, expected)) {
            prefix = "file:///android_asset/help/";
        }
        addAboutItems(prefix);
        addFaqItems(prefix);
    }

    /**
     * Chinese in Taiwan maps to -zh-rTW/, Chinese elsewhere to -zh-rCN/, Korean to -ko/, and any
     * other language to "/", the base help folder.
     */
    protected String getLocaleSuffix() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String localeSuffix = "/";
        if("zh".equals(language)) {
            if("TW".equals(country)) {
                localeSuffix = "-zh-rTW/";
            } else {
                localeSuffix = "-zh-rCN/";
            }
        }
        else if("ko".equals( language )) {
            localeSuffix = "-ko/";
        }
        return localeSuffix;
    }

    /**
     * Type 0 marks a heading with an empty URL and type 1 a page whose URL is the prefix plus a
     * file name.
     */
    protected void addAboutItems(String prefix) {
        items.add(new HelpItem(0,getString(StringIds.help_about_connection_manager),""));
        items.add(new HelpItem(1,getString(StringIds.help_using_connection_manager), prefix+"About_Ixtetor_Wi_Fi.html"));
        items.add(new HelpItem(1,getString(StringIds.help_getting_started),prefix+"Getting_Started.html"));
        items.add(new HelpItem(1,getString(StringIds.help_settings),prefix+"Configure_the_Settings.html"));
        items.add(new HelpItem(1,getString(StringIds.help_connect_network),prefix+"Connect_to_the_Network.html"));
        items.add(new HelpItem(1,getString(StringIds.help_view_history),prefix+"View_the_Usage_History.html"));
    }

    protected void addFaqItems(String prefix) {
        items.add(new HelpItem(0,getString(StringIds.help_faq_tips),""));
        items.add(new HelpItem(1,getString(StringIds.help_configure_login),prefix+"How_to_configure_my_login_credential.html"));
        items.add(new HelpItem(1,getString(StringIds.help_cannot_login),prefix+"Why_I_cannot_login_after_I_configure_my_login_credential.html"));
        items.add(new HelpItem(1,getString(StringIds.help_login_too_long),prefix+"Why_the_login_process_takes_so_long_time.html"));
        items.add(new HelpItem(1,getString(StringIds.help_disabled_button),prefix+"Why_connect_button_disabled.html"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.help_list);

        setTitle(StringIds.title_help);

        listView = (ListView) findViewById(android.R.id.list);
        // Items must be filled before the adapter below wraps this list.
        setupItems();
        listView.setOnItemClickListener(itemClickListener);

        setListAdapter(new HelpListAdapter(
                this,
                android.R.id.list,
                LayoutIds.help_list_item,
                items));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timed event opened here is closed in onStop before the session ends.
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View Help Page", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WifiApplication.getInstance().getStatistics().endTimedEvent("View Help Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
    }
}

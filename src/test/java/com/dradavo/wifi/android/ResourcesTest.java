/*
 * Two checks that the resource constants and layouts agree with the code that uses them. The first
 * reads, by reflection, every public static int field of the listed constant classes and requires
 * that the resource entry name of the field's value equals the field's name. It also counts the
 * fields it checked, so that a class list yielding too few fields fails. The second inflates each
 * layout named in LAYOUTS, finds each listed id in the inflated tree and checks that the view is
 * an instance of the listed class. The plain Application set in @Config is created instead of the
 * app's own application class.
 */
package com.dradavo.wifi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.MenuIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.XmlRes;

/** The ids that the constant classes give are the ones aapt gives, and the layouts hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	/**
	 * The context whose resources and package name are used for all the lookups.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void everyConstantNamesItsResource() throws Exception {
		Class<?>[] classes = { LayoutIds.class, IdRes.class, StringIds.class, XmlRes.class, DrawableRes.class, MenuIds.class,
				com.ixtetor.ui.AnimRes.class, com.ixtetor.ui.ColorRes.class, com.ixtetor.ui.DimenRes.class, com.ixtetor.ui.DrawableRes.class,
				com.ixtetor.ui.IdRes.class, com.ixtetor.ui.LayoutRes.class, com.ixtetor.ui.StringRes.class };
		Resources res = context.getResources();
		int checked = 0;
		for (Class<?> c : classes) {
			for (Field f : c.getFields()) {
				// getFields returns only public fields. Fields that are not static, or not of type
				// int, are skipped, such as instance fields or int arrays.
				if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
				// getResourceEntryName throws if the value is no resource id at all, so a stale id
				// fails here as well as a misnamed one. The message names the class and field.
				assertEquals(c.getName() + "." + f.getName(), f.getName(), res.getResourceEntryName(f.getInt(null)));
				checked++;
			}
		}
		// The count must pass 690. If a constant class lost its fields, the loop would pass while
		// checking nothing, and this floor catches that.
		assertTrue(checked > 690);
	}

	// layout: id=class ... (the class each looked-up view is cast to)
	private static final String[] LAYOUTS = {
		"about_entry: about_entry_key=TextView about_entry_value=TextView",
		"about_top: about_version_value=TextView about_pb_version_value=TextView about_release_date_value=TextView",
		"account_dialog: login_method_spinner=Spinner domain_spinner=Spinner username_edit_text=EditText password_edit_text=EditText"
			+ " account_username_layout=LinearLayout account_password_layout=LinearLayout username_text_label=TextView forget_password=TextView",
		"charge_confirmation: checkbox=CheckBox charge_message=TextView",
		"help: webview=WebView",
		"history: norecord_label=TextView historylist=ListView",
		"history_item: history_ssid=TextView history_attemp_time=TextView history_login_duration=TextView history_result=ImageView",
		"hotspot_detail_view: hotspot_name=TextView btn_favorite_add=Button btn_route=Button hotspt_detail_map=com.google.android.maps.MapView",
		"hotspot_list_view: listViewLayout=LinearLayout btn_map=ImageButton search_edit_text=EditText country=TextView city=TextView location_type=Spinner",
		"map_view: mymap=com.google.android.maps.MapView mapViewLayout=FrameLayout btn_mylocation=ImageButton hotspot_name=EditText map_btn_search=Button",
		"map_view_debug: mymap=com.google.android.maps.MapView mapViewLayout=FrameLayout btn_list=ImageButton location_address=EditText map_download_num=TextView",
		"map_manager_item: summaryLayout=TextView serverLayout=LinearLayout localVersion=TextView upgrade_flag=TextView",
		"map_downloading: download_progress=ProgressBar download_rate=TextView country=TextView",
		"overlay_pop: pop_hotspot_name=TextView pop_address=TextView more_detail=ImageButton",
		"icon_spinner_dropdown_item: imageView=ImageView textView=CheckedTextView",
		"main: duration_text_view=Chronometer status_text_view=TextView main_button=Button progressBar=ProgressBar textViewPrepaid=TextView button_settings=View",
		"webview: layout_webview=WebView",
		"ussd_input_dialog: tv_notice_label=TextView hkid_edit_text=EditText tv_label=TextView",
		"ussd_confirm_dialog: ussd_content_edit_text=TextView",
		"textview_icon: textView=TextView icon=ImageView",
		"list_indexable: listview=com.ixtetor.ui.widget.IndexableListView",
		"query_support_networks_list: tableView=com.ixtetor.ui.widget.UITableView",
		"query_support_networks_detail: tableView=com.ixtetor.ui.widget.UITableView",
	};

	@Test
	public void layoutsHoldTheViewsTheCodeCasts() throws Exception {
		Resources res = context.getResources();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (String spec : LAYOUTS) {
			// The regex ":? " splits on a space with an optional colon before it. For example,
			// "help: webview=WebView" becomes ["help", "webview=WebView"], so parts[0] is always
			// the layout name.
			String[] parts = spec.split(":? ");
			// getIdentifier returns 0 for an unknown layout name, which makes the inflate fail.
			// Inflating with a null root returns the layout's own top view.
			View root = inflater.inflate(res.getIdentifier(parts[0], "layout", context.getPackageName()), null);
			for (int i = 1; i < parts.length; i++) {
				String[] idAndClass = parts[i].split("=");
				View view = root.findViewById(res.getIdentifier(idAndClass[0], "id", context.getPackageName()));
				assertNotNull(parts[0] + "/" + idAndClass[0], view);
				// A dotted name is used as it stands. WebView maps to android.webkit.WebView, and
				// any other plain name maps to android.widget: "Spinner" becomes
				// android.widget.Spinner.
				String name = idAndClass[1].contains(".") ? idAndClass[1] : "android." + (idAndClass[1].equals("WebView") ? "webkit." : "widget.") + idAndClass[1];
				// This must come after the line above, which would have turned "View" into
				// android.widget.View.
				if (idAndClass[1].equals("View")) name = "android.view.View";
				// isInstance also accepts subclasses, so a layout may hold a more specific view
				// than the one the code casts to.
				assertTrue(parts[0] + "/" + idAndClass[0], Class.forName(name).isInstance(view));
			}
		}
	}
}

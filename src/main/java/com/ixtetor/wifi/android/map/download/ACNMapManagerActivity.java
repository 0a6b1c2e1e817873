/*
 * Lists downloaded and available hotspot maps taken from the application's download manager and
 * lets the user act on one of them. A click on a map item stores it in currentMapItem and opens an
 * action dialog, or, for an available map with no remote path, opens the supported-networks detail
 * screen for it. checkNetworkAndStart decides whether a download may begin at once or only after a
 * mobile-data confirmation, and startDownloadActivity then launches the downloading screen with
 * the record and a table type. After a deletion or an accepted activity result, the manager is
 * reloaded and a fresh adapter is set.
 */
package com.ixtetor.wifi.android.map.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.android.settings.ACNQuerySupportNetworksDetailActivity;
import com.ixtetor.wifi.android.settings.AppPreferences;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.util.Utils;

public class ACNMapManagerActivity extends ListActivity {
	private static String TAG = "ACNMapManagerActivity";
	/**
	 * These keys are shared with the downloading screen, which reads the table type and the record
	 * back from the same extras.
	 */
	protected static String TABLE_KEY = "table";
	protected static String EXTRA_DOWNLOAD_INFO = "downloadInfo";
	/**
	 * Set on each map click and read later by startDownloadActivity and onMapDeleted, so those act
	 * on the item clicked last.
	 */
	HotspotRecord currentMapItem;
	AlertDialog alertDialog;
	private AppPreferences settings = new AppPreferences();

	final Dialog createConfirmDialog(int message, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);
		builder.setMessage(message);
		builder.setPositiveButton(StringIds.common_ok,
				new DownloadClickListener(this, type));
		builder.setNegativeButton(StringIds.common_cancel,
				new EmptyClickListener(this));
		return builder.create();
	}

	/**
	 * One listener instance serves every action dialog, and the meaning of the index it receives
	 * depends on which title set showActionDialog built.
	 */
	DialogInterface.OnClickListener actionListener = new ActionDialogClickListener(this);

	private void showActionDialog(HotspotRecord map) {
		int downloadAvailable = -1;
		int delAvailable = -1;
		int downloadUpdate = -1;

		// compareTo returns 0 only when the strings are equal, so each flag is 0 exactly when the
		// state equals that name. For example, the state "DOWNLOADED" gives delAvailable 0 while
		// the other two flags are nonzero.
		downloadUpdate = map.getState().compareTo(
				DownloadState.DOWNLOADED_UPGRADE.name());
		delAvailable = map.getState().compareTo(DownloadState.DOWNLOADED.name());

		downloadAvailable = map.getState().compareTo(
				DownloadState.DOWNLOADAVAILABLE.name());

		String[] titles = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A map marked for upgrade offers update, delete and cancel, a downloaded map offers
		// delete and cancel, and an available map offers start and cancel. Any other state leaves
		// titles null.
		if (downloadUpdate == 0) {
			titles = new String[3];
			titles[0] = getString(StringIds.map_update_download);
			titles[1] = getString(StringIds.map_delete_download);
			titles[2] = getString(StringIds.map_download_cancel);
		} else if (delAvailable == 0 && downloadUpdate != 0) {
			titles = new String[2];
			titles[0] = getString(StringIds.map_delete_download);
			titles[1] = getString(StringIds.map_download_cancel);
		} else if (downloadAvailable == 0) {
			titles = new String[2];
			titles[0] = getString(StringIds.map_start_download);
			titles[1] = getString(StringIds.map_download_cancel);
		}

		builder.setItems(titles, actionListener);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Asks for confirmation before a download over a mobile network. The checkbox goes to
	 * SettingCheckListener, OK starts the download of the given table type, and Cancel goes to
	 * ChargeCancelClickListener.
	 */
	private Dialog createChargeConfirmDialog(int message, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(DrawableRes.dialog_icon);
		builder.setTitle(StringIds.main_app_name);

		LayoutInflater factory = LayoutInflater.from(this);
		final View chargeDialog = factory.inflate(
				LayoutIds.charge_confirmation, null);
		CheckBox dontShow = (CheckBox) chargeDialog
				.findViewById(IdRes.checkbox);
		TextView chargeMessage = (TextView) chargeDialog
				.findViewById(IdRes.charge_message);
		chargeMessage.setText(message);
		builder.setView(chargeDialog);
		dontShow.setOnCheckedChangeListener(new SettingCheckListener(this,
				dontShow));
		builder.setPositiveButton(StringIds.common_ok,
				new ConfirmDownloadClickListener(this, type));
		builder.setNegativeButton(StringIds.common_cancel,
				new ChargeCancelClickListener(this));
		return builder.create();
	}

	private void refreshList() {
		// Each call builds a new adapter over the manager's current displayed and available lists,
		// so it has to follow reload for the list to show fresh data.
		ListAdapter listAdapter = new DownloadListAdapter(this,
				WifiApplication.getInstance().getDownloadManager().displayedMaps,
				WifiApplication.getInstance().getDownloadManager().availableMaps);
		this.setListAdapter(listAdapter);
	}

	final void startDownloadActivity(int table) {
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_DOWNLOAD_INFO, currentMapItem);
		Intent intent = new Intent(ACNMapManagerActivity.this,
				WifiApplication.getInstance().getMapDownloadingActivityClass());
		b.putInt(TABLE_KEY, table);
		intent.putExtras(b);
		// The result of the downloading screen comes back to onActivityResult under request code
		// 200.
		startActivityForResult(intent, 200);
	}

	private void showMessage(int message) {
		AlertDialog.Builder twoButtonDialog = new AlertDialog.Builder(this);
		twoButtonDialog.setIcon(DrawableRes.dialog_icon);
		twoButtonDialog.setTitle(StringIds.main_app_name);
		twoButtonDialog.setMessage(message);
		twoButtonDialog.setNegativeButton(StringIds.common_ok,
				new DismissClickListener(this));
		AlertDialog myDialog = twoButtonDialog.create();
		myDialog.show();
	}

	/**
	 * The current item is removed through the manager first. If the item matches the current
	 * hotspot list's cache key, that list manager is reset, and then the data is reloaded and the
	 * adapter rebuilt.
	 */
	public void onMapDeleted() {
		WifiApplication.getInstance().getDownloadManager().removeMap(currentMapItem);
		if (WifiApplication.getInstance().getDownloadManager().isCurrentDownload(currentMapItem)) {
			HotspotListManager.getInstance().reset();
		}
		WifiApplication.getInstance().getDownloadManager().reload();
		refreshList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2000 for request 200 triggers a reload, and any other result leaves the
		// list as it was.
		if (requestCode == 200 && resultCode == 2000)
		{
			WifiApplication.getInstance().getDownloadManager().reload();
			refreshList();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringIds.title_hotspot_map);
		setContentView(LayoutIds.map_manager);
		// The manager is reloaded before the first adapter is set, so the list shows the data as
		// it stands each time the screen is created.
		WifiApplication.getInstance().getDownloadManager().reload();
		refreshList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			ACNMapManagerActivity.this.finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// the two header positions are not map items
		int downloadedHeaderPos = 0;
		// Position 0 is the downloaded header, and the available header sits right after the
		// displayed maps. For example, with 3 displayed maps it is at position 4, and a click on
		// either header does nothing.
		int availableHeaderPos = WifiApplication.getInstance().getDownloadManager().displayedMaps
				.size() + 1;

		if (position == downloadedHeaderPos || position == availableHeaderPos) {
		} else {
			currentMapItem = (HotspotRecord) l.getItemAtPosition(position);
			int downloadAvailable = currentMapItem.getState().compareTo(
					DownloadState.DOWNLOADAVAILABLE.name());
			// An available map with no remote path gets no action dialog, and the detail screen
			// opens instead with the record's name under the "country" extra.
			if (Utils.isEmpty(currentMapItem.getRemotePath())
					&& downloadAvailable == 0) {
				String country = currentMapItem.getName();
				Intent intent = new Intent(this,
						ACNQuerySupportNetworksDetailActivity.class);
				intent.putExtra("country", country);
				startActivity(intent);
			} else {
				showActionDialog(currentMapItem);
			}
		}

		// The superclass handler runs for every click, headers included.
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// As on the downloading screen, the session and the timed page event are closed again in
		// onStop.
		WifiApplication.getInstance().getStatistics().startSession(this);
		WifiApplication.getInstance().getStatistics().logEventWithFlag("View Download Page", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		WifiApplication.getInstance().getStatistics().endTimedEvent("View Download Page");
		WifiApplication.getInstance().getStatistics().endSession(this);
	}

	/**
	 * On Wi-Fi the download starts at once. On a mobile network it starts at once only if no
	 * confirmation is needed. Otherwise the charge dialog appears every time, or only
	 * while roaming when "ConfirmOnlyWhenRoaming" is "true". Other network types start it at once,
	 * as Wi-Fi does. Any exception is printed and swallowed.
	 */
	protected void checkNetworkAndStart(int type) {
		try {
			ConnectivityManager c = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = c.getActiveNetworkInfo();
			if (info != null) // if there is an active network, then check
								// whether
								// it is downloadable.
			{
				if (info.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
					if (WifiApplication.getInstance().isUse3gConfirmNeeded()) {
						String notask = ConfigDatabase.getInstance().getValue(
								"ConfirmOnlyWhenRoaming");
						if (notask.equalsIgnoreCase("true")) {
							TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							boolean roaming = telephonyManager
									.isNetworkRoaming();
							if (roaming) {
								createChargeConfirmDialog(
										StringIds.map_use_3g_notice, type)
										.show();
							} else {
								startDownloadActivity(type);
							}
						} else {
							createChargeConfirmDialog(
									StringIds.map_use_3g_notice, type)
									.show();
						}

					} else {
						startDownloadActivity(type);
					}
				} else {
					startDownloadActivity(type);
				}
			} else {
				// With no active network, only a notice is shown and no download starts.
				showMessage(StringIds.map_no_active_network);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

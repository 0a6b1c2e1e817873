/*
 * Runs the download of one hotspot map record handed over by the list screen, shows the record's
 * name, address and progress, and stores the record once the downloaded file's MD5 digest matches
 * its checksum. onCreate binds the views and reads the intent extras, then calls startDownload,
 * which reuses or creates a downloader for the record's remote URL and registers this activity as
 * its observer. Each notification comes into update, which routes by downloader state to progress,
 * completion or error handling, and every view change from there is posted with runOnUiThread.
 * onPause and onResume detach and reattach the observer and pause or resume the download.
 */
package com.ixtetor.wifi.android.map.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.StorageManager;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.map.HotspotListManager;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.DownloadedMap;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.download.DownloadService;
import com.ixtetor.wifi.download.Downloader;
import com.ixtetor.wifi.digest.Md5Digests;
import com.ixtetor.wifi.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

/**
 * Downloads a hotspot map file, shows its progress and stores the map once
 * its checksum matches.
 */
public class ACNMapDownloadingActivity extends Activity implements Observer {

    private static String TAG = "ACNMapDownloadingActivity";
    /**
     * Resolved once when the class loads, and both the local file path and the downloader's target
     * directory are built from it with a separator appended.
     */
    public static String downloadDir = StorageManager.getInstance().getHotspotsDir().getAbsolutePath();
    TextView rateView;
    TextView countryView;
    TextView cityView;
    ProgressBar progressBar;
    HotspotRecord mHotspotMapInfo;
    /**
     * Only noStorageDialog is kept in this class, so a second missing-storage check shows the same
     * dialog instead of building a new one.
     */
    Dialog noStorageDialog, networkErrorDialog, failedDialog, successDialog, checksumFailedDialog;
    /**
     * Read from the TABLE_KEY extra, and saveDownloadedMap uses it to pick between an update and
     * an insert in the download store.
     */
    int downloadTable;

    /**
     * Set by startDownload and overwritten by update with whichever observable notified, and
     * onPause, onResume and onDownloadCompleted act on the instance it holds at that time.
     */
    Downloader mDownloader;

    private void bindViews() {
        countryView = (TextView) findViewById(IdRes.country);
        cityView = (TextView) findViewById(IdRes.city);
        progressBar = (ProgressBar) findViewById(IdRes.download_progress);
        rateView = (TextView) findViewById(IdRes.download_rate);
        Bundle b = getIntent().getExtras();
        downloadTable = b.getInt(ACNMapManagerActivity.TABLE_KEY);
        // startDownload and the checksum check both read this record, so bindViews has to run
        // before them, as onCreate does.
        mHotspotMapInfo = (HotspotRecord) b.get(ACNMapManagerActivity.EXTRA_DOWNLOAD_INFO);
        String name = mHotspotMapInfo.getName();
        countryView.setText(name);
        String city = mHotspotMapInfo.getAddress();
        cityView.setText(city);
    }

    /**
     * Used for the missing-storage case, and its OK button goes to FinishWithResultListener,
     * whereas createFailureDialog's OK goes to FinishClickListener.
     */
    Dialog createExitDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        builder.setMessage(id);
        builder.setPositiveButton(StringIds.common_ok, new FinishWithResultListener(ACNMapDownloadingActivity.this));
        return builder.create();
    }

    private void handleDownloadError(Downloader mDownloader) {
        // Error code 1009 gets the network-error dialog and every other code gets the generic
        // failure dialog, and both are posted to the main thread because update may be called off
        // it.
        if (1009 == mDownloader.getErrorCode()) {
            runOnUiThread(new ShowNetworkErrorRunnable(ACNMapDownloadingActivity.this));
        } else {
            runOnUiThread(new ShowFailedRunnable(ACNMapDownloadingActivity.this));
        }
    }

    /**
     * The expected checksum is whatever the record returns from getChecksum(). The match ignores
     * case, so upper- and lower-case hex digests of the same bytes compare equal. A file that could
     * not be read (null) does not match.
     */
    private boolean verifyChecksum(String downloadedChecksum) {
        Logger.logInfo(TAG, mHotspotMapInfo.getChecksum() + "====" + downloadedChecksum);
        if (downloadedChecksum != null && downloadedChecksum.equalsIgnoreCase(mHotspotMapInfo.getChecksum())) {
            Logger.logInfo(TAG, "Checksum success");
            return true;
        } else {
            Logger.logInfo(TAG, "Checksum error");
            return false;
        }

    }

    Dialog createFailureDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        builder.setMessage(id);
        builder.setPositiveButton(StringIds.common_ok, new FinishClickListener(ACNMapDownloadingActivity.this));
        return builder.create();
    }

    /**
     * Returns the MD5 hex digest of the whole file, or null when the file cannot be opened or
     * reading fails. Once the stream is open it is closed in every case, and a null result makes
     * verifyChecksum return false.
     */
    private String computeChecksum(String filePath) {
        String checkSum = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(filePath));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return checkSum;
        }
        try {
            checkSum = Md5Digests.hexDigest(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return checkSum;

    }

    /**
     * Reads the file at the path startDownload stored with setLocalPath, so that step must run
     * before this one. The success dialog is posted before the map is saved, and the save runs on
     * the calling thread. The downloader is released whether or not the checksum matches.
     */
    private void onDownloadCompleted() {
        String downloadedChecksum = computeChecksum(mHotspotMapInfo.getLocalPath());
        if (verifyChecksum(downloadedChecksum)) {
            runOnUiThread(new ShowSuccessDialogRunnable(ACNMapDownloadingActivity.this));
            saveDownloadedMap();
        } else {
            runOnUiThread(new ShowChecksumErrorRunnable(ACNMapDownloadingActivity.this));
        }

        // clean up the downloader when download is over
        DownloadService.getInstance().releaseDownloader(mDownloader);
    }

    /**
     * Everything below runs only when external storage is mounted. Otherwise only the no-storage
     * dialog is shown and mDownloader stays unset, so onPause and onResume then do nothing.
     */
    public void startDownload() {
        URL url = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String remotePath = mHotspotMapInfo.getRemotePath();
            try {
                Logger.logInfo(TAG, "path---" + remotePath);
                url = new URL(remotePath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The file name is the text after the last slash, so a remote path ending in
            // "/maps/m1.dat" gives "m1.dat" and the path downloadDir + "/m1.dat". A path with no
            // slash gives lastIndexOf -1, so the start index is 0 and the whole path is used.
            String fileName = remotePath.substring(remotePath.lastIndexOf("/") + 1);
            String filePath;
            filePath = downloadDir + File.separator + fileName;
            Logger.logInfo(TAG, "fileName---" + fileName);
            Logger.logInfo(TAG, "filePath---" + filePath);
            // The record's localPath holds this file path from here on; onDownloadCompleted
            // and MapRepository.removeMap both read it.
            mHotspotMapInfo.setLocalPath(filePath);

            // reuse a running downloader for this URL if there is one
            mDownloader = DownloadService.getInstance().getDownloader(url);
            if (null == mDownloader) {
                Logger.logInfo(TAG, "mDownloader is null, create new one");
                mDownloader = DownloadService.getInstance().createDownloader(url, downloadDir + File.separator);
                // createDownloader starts it at once: one that ended before this screen listened is
                // handled here
                synchronized (mDownloader) {
                    mDownloader.addObserver(this);
                    if (0 != mDownloader.getState()) {
                        // The replay first sends the downloader's last progress and then runs
                        // update, which for state 2 verifies and saves the map and for state 4
                        // shows the error dialog.
                        onProgress(mDownloader.getProgress());
                        update(mDownloader, null);
                    }
                }
            } else {
                // A downloader that already exists has made progress, so the record's progress starts
                // from its current progress, not from zero.
                mHotspotMapInfo.setProgress((int) mDownloader.getProgress());
                Logger.logInfo(TAG, "mDownloader is not null");
                mDownloader.addObserver(this);
                // resume is called on a reused downloader whatever state it is in.
                mDownloader.resume();
            }
        } else {
            if (null == noStorageDialog) {
                noStorageDialog = createExitDialog(StringIds.external_storage_null);
                noStorageDialog.show();
            } else {
                noStorageDialog.show();
            }
        }
    }

    public void onProgress(float progress) {
        // called from the download thread; the views are updated on the main
        // thread
        runOnUiThread(new ProgressRunnable(ACNMapDownloadingActivity.this, progress));

    }


    /**
     * Both branches mark the record DOWNLOADED and then write the hotspot row and its scope, which
     * comes from the cache file loaded for the record's country code and city. Table 1 updates
     * existing rows, table 2 inserts new ones, and any other value leaves the store unchanged.
     */
    public void saveDownloadedMap() {
        DownloadedMap downloadedMap;
        switch (downloadTable) {
            case 1:
                // update download table
                mHotspotMapInfo.setState(DownloadState.DOWNLOADED.name());
                WifiApplication.getInstance().getDownloadStore().updateHotspot(mHotspotMapInfo);
                downloadedMap = HotspotListManager.getInstance()
                        .loadCacheFile(mHotspotMapInfo.getCountryCode(), mHotspotMapInfo.getCity());
                WifiApplication.getInstance().getDownloadStore().updateScope(downloadedMap);
                break;
            case 2:
                // insert into download table
                mHotspotMapInfo.setState(DownloadState.DOWNLOADED.name());
                WifiApplication.getInstance().getDownloadStore().insertHotspot(mHotspotMapInfo);
                downloadedMap = HotspotListManager.getInstance()
                        .loadCacheFile(mHotspotMapInfo.getCountryCode(), mHotspotMapInfo.getCity());
                WifiApplication.getInstance().getDownloadStore().insertScope(downloadedMap);
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // setContentView must come before bindViews because bindViews looks up the views, and
        // bindViews must come before startDownload because startDownload reads the record that
        // bindViews loads.
        super.onCreate(icicle);
        setTitle(StringIds.title_hotspot_map);
        setContentView(LayoutIds.map_downloading);
        bindViews();
        startDownload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the screen and returns false, and repeated events
        // fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (null != mDownloader) {
            Logger.logInfo(TAG, "download pause");
            // A running download is paused and this activity stops receiving updates; onResume
            // goes on with it. A finished or failed one keeps its state.
            if (0 == mDownloader.getState()) {
                mDownloader.pause();
            }
            mDownloader.deleteObserver(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a downloader in state 1 is observed again and resumed, so for any other state the
        // observer removed in onPause is not added back here.
        if (null != mDownloader && 1 == mDownloader.getState()) {
            mDownloader.addObserver(this);
            mDownloader.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The statistics session and the timed page event opened here are closed in onStop, so
        // they cover the time the screen is visible.
        WifiApplication.getInstance().getStatistics().startSession(this);
        WifiApplication.getInstance().getStatistics().logEventWithFlag("View Downloading Page", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WifiApplication.getInstance().getStatistics().endTimedEvent("View Downloading Page");
        WifiApplication.getInstance().getStatistics().endSession(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Storing the observable here means later lifecycle calls act on the downloader that last
        // notified. States other than 0, 2 and 4 change nothing.
        mDownloader = (Downloader) observable;
        int state = mDownloader.getState();
        // downloading
        if (0 == state) {
            this.onProgress(mDownloader.getProgress());
        }
        // completed
        if (2 == state) {
            Logger.logInfo(TAG, "state---completed");
            this.onDownloadCompleted();
        }
        // error
        if (4 == state) {
            Logger.logInfo(TAG, "state---downloading error");
            this.handleDownloadError(mDownloader);
        }

    }

}

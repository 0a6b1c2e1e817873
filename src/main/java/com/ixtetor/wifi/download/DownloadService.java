package com.ixtetor.wifi.download;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * Service for HTTP download
 * 
 * This class implements the Singleton pattern, which means that there is only
 * one instance of the class and it is accessed by calling the getInstance static
 * method of the class.
 * 
 * The purpose of the DownloadService is to manage a collection of Download 
 * objects. It handles creating and removing Downloader objects by itself.
 * It ensures that there are the specified number of Download objects running,
 * it observes each Download object for when they finish downloading so it can
 * start a new Download object if needed to make up for the one that has
 * finished.
 * 
 */
public class DownloadService implements Observer {
	public static final String TAG = DownloadService.class.getSimpleName();

	private static DownloadService instance = null;

	private int partCount;

	private int maxActive;

	private ArrayList downloads;

	/**
	 * Each download is split into about 3 parts, and at most 5 downloads run at once.
	 */
	protected DownloadService() {
		partCount = 3;
		maxActive = 5;
		downloads = new ArrayList();
	}

	public static DownloadService getInstance() {
		if (instance == null) {
			synchronized (DownloadService.class) {
				if (instance == null) {
					instance = new DownloadService();
				}
			}
		}
		return instance;
	}

	/**
	 * Resumes at most count pending downloads in list order, oldest first; a count of zero or less
	 * starts none.
	 */
	private synchronized void startPending(int count) {
		int sn = 0;
		int i = 0;
		while (i < downloads.size() && sn < count) {
			// 5 = pending
			if (((Downloader) downloads.get(i)).getStatus() == 5) {
				((Downloader) downloads.get(i)).resume();
				sn++;
			}
			i++;
		}
	}

	private synchronized int countDownloading() {
		int dn = 0;
		for (Downloader d : (ArrayList<Downloader>) downloads) {
			// 0 = downloading
			if (d.getStatus() == 0) {
				dn++;
			}
		}
		return dn;
	}

	private synchronized void startNextPending() {
		// Free slots, e.g. with maxActive 5 and 3 downloading, up to 2 pending downloads are
		// resumed.
		int pending = maxActive - countDownloading();
		startPending(pending);
	}

	public synchronized Downloader findByUrl(URL url) {
		if (url == null) {
			throw new IllegalArgumentException("getDownloadByUrl");
		}

		for (Iterator iterator = downloads.iterator(); iterator.hasNext();) {
			Downloader d = (Downloader) iterator.next();
			// Matches on the URL's string form and returns the first match, or null if none.
			if (url.toString().equals(d.getUrlString())) {
				return d;
			}
		}
		return null;
	}

	public synchronized Downloader createDownload(URL url, String saveDir) {
		Downloader d = new HttpDownloader(url, saveDir, partCount);
		d.addObserver(this);
		downloads.add(d);
		startNextPending();
		return d;
	}

	public synchronized void removeDownload(Downloader d) {
		if (d != null) {
			if (downloads.remove(d)) {
				// Observers are detached only if the download was in the list.
				d.deleteObservers();
			}		
		}
	}

	public Downloader getDownloader(URL url) {
		return findByUrl(url);
	}

	public Downloader createDownloader(URL url, String saveDir) {
		return createDownload(url, saveDir);
	}

	public void releaseDownloader(Downloader d) {
		removeDownload(d);
	}

	@Override
	public void update(Observable o, Object arg) {
		Downloader d = (Downloader) o;
		// Any status other than downloading (0) frees a slot, so pending downloads are started;
		// progress notifications while downloading change nothing.
		if (d != null && d.getStatus() != 0) {
			startNextPending();
		}
	}
}

/*
 * Tracks one file download: its URL, target path, total and fetched byte counts and a numeric
 * status that indexes STATUS_NAMES, starting at pending (5). Each status change and progress step
 * notifies the Observable's observers. resume waits for any earlier run thread, sets downloading
 * (0) and starts run() on a new thread; pause sets status 1, which the subclass's run and part
 * threads check to stop.
 */
package com.ixtetor.wifi.download;

import com.ixtetor.wifi.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;

public abstract class Downloader extends Observable implements Serializable, Runnable {

    // indexed by status code
    public static final String STATUS_NAMES[] = {
        "Downloading", 
    	"Paused", 
    	"Complete", 
    	"Cancelled", 
    	"Error",
    	"Pendding"
    };

    protected URL url;
    
    protected  String saveDir;
    
    protected  int partCount;
    
    protected String fileName; 
    
    /**
     * Stays -1 until the first good reply gives the size.
     */
    protected int totalSize; 
    
    protected  int downloadedBytes; 
    
    protected   int status; 

    protected   int errorCode; 
    
     /**
      * Holds DownloadPart objects; it is filled on the first run and reused on resume.
      */
     protected ArrayList parts;

    protected Thread thread;

    private static String LOG_TAG = "Downloader";

    protected Downloader(URL url, String saveDir, int partCount) {
        this.url = url;
        this.saveDir = saveDir;
        this.partCount = partCount;

		String file = url.getFile();
        // Keeps the text after the last slash, e.g. "/files/app.apk" gives "app.apk".
        fileName = file.substring(file.lastIndexOf('/') + 1);
		Logger.logInfo(LOG_TAG, "Download File name: " + fileName);

		totalSize = -1;
        status = 5; // pending
        downloadedBytes = 0;
        parts = new ArrayList();
    }

	public void pause() {
		setStatus(1);
	} 
	
	protected synchronized void setStatus(int status) {
		this.status = status;
		// Every status change reaches observers, which can start other pending downloads.
		notifyStateChanged();
	} 

    public void resume() {
    	// A run from before a pause ends first, while its part threads still see the pause, so no
    	// range is fetched twice. Status is set before the thread starts, so run() and the part
    	// threads see downloading (0).
    	if (thread != null) {
    		try {
    			thread.join();
    		} catch (InterruptedException e) {
    			Thread.currentThread().interrupt();
    		}
    	}
    	setStatus(0);
        startThread();
    }

	protected void setErrorCode(int ecode) {
		errorCode = ecode;
	} 
	
	public void enqueue() {
		setStatus(5);
	}
	
	/**
	 * Synchronized because several part threads add bytes at once.
	 */
	protected synchronized void addProgress(int bytes) {
		downloadedBytes += bytes;
		notifyStateChanged();
	}
	
	public String getUrlString() {
		return url.toString();
	}
	
	public String getFilePath() {
		File f = new File(saveDir, fileName);
		return f.toString();
	}
	
	public float getProgress() {
		// Percent of the total, e.g. 512 of 2048 bytes gives 25.0.
		return (((float) downloadedBytes / totalSize) * 100);	
	}
	
	public int getStatus() {
		return status;
	}

	public int getState() {
		return getStatus();
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	protected void startThread() {
		 // Each call makes a new thread, so the field always refers to the latest run.
		 thread = new Thread(this);
		 thread.start();      	
	}
	
	protected void notifyStateChanged() {
		setChanged();
		notifyObservers();	
	}
}

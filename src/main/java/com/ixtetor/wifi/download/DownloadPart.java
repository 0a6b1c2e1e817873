/*
 * Holds one byte range of a download and runs it on its own thread; the constructor starts that
 * thread, and startThread can start a fresh one later to continue the range.
 */
package com.ixtetor.wifi.download;

import java.io.Serializable;
import java.net.URL;

public abstract class DownloadPart implements Serializable, Runnable {
	
    final Downloader owner;
    
    protected int partIndex; 
    
    protected URL url; 
    
    protected String filePath;
    
    /**
     * Start of the bytes still to fetch; the subclass moves it forward as it writes, so a restart
     * continues from there.
     */
    protected int offset;
     
    protected int endOffset;
     
    protected boolean done;
    
    protected Thread thread;
    
    public DownloadPart(Downloader owner, int partIndex, URL url, String filePath, 
    							   int offset, int endOffset) {
    	this.owner = owner;
    	this.partIndex = partIndex;
    	this.url = url;
    	this.filePath = filePath;
    	this.offset = offset;
    	this.endOffset = endOffset;
    	done = false;
    	// Kept last, so the new thread sees every field already set.
    	startThread();
    }
    
    public boolean isDone() {
    	return done;
    }
    
    public void startThread() {
    	thread = new Thread(this);
    	thread.start();
    }
    
    public void waitForFinish() throws InterruptedException {
    	if (thread != null) {
    		thread.join();	
    	}
    }
}

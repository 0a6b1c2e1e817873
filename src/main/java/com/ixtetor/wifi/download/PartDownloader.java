package com.ixtetor.wifi.download;

import com.ixtetor.wifi.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class PartDownloader extends DownloadPart {

    public PartDownloader(HttpDownloader owner, int partIndex, URL url, String filePath, 
    							   int offset, int endOffset) {
    	super(owner, partIndex, url, filePath, offset, endOffset);
    }

    @Override
    public void run() {
    	// the base class sets the owner before starting this thread
    	HttpDownloader owner = (HttpDownloader) this.owner;
        BufferedInputStream bis = null;
        RandomAccessFile file = null;
    	HttpDownloader.applyKeepAliveFix();
    	try {
    	    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    	    connection.setConnectTimeout(10000);
    	    // Inclusive byte range from the current offset, which advances as data arrives, so a
    	    // restart requests only the remaining bytes.
    	    String range = offset + "-" + endOffset;
    	    connection.setRequestProperty("Range", "bytes=" + range);
    	    Logger.logInfo(HttpDownloader.LOG_TAG, "Thread:" + partIndex + " bytes=" + range);
    	    connection.connect();
    	    
			if (connection.getResponseCode() / 100 != 2) {
				owner.handleError("invalid response code");
			}

			bis = new BufferedInputStream(connection.getInputStream());
			file = new RandomAccessFile(filePath, "rw");
			file.seek(offset);
			// A server that ignores the range replies 200 with the whole file: skip to this part's
			// start.
			long skip = connection.getResponseCode() == 206 ? 0 : offset;
			while (skip > 0 && bis.read() != -1) {
				skip--;
			}
			byte data[] = new byte[4096];
			// Stops at the part's end, at end of stream or as soon as the owner leaves downloading
			// status, e.g. on pause or error.
			while (owner.getStatus() == 0 && offset <= endOffset) {
			    int size = bis.read(data, 0, Math.min(4096, endOffset - offset + 1));
			    if (size == -1)
			        break;
			    file.write(data, 0, size);
				offset += size;
				owner.addProgress(size);
			}
			// Done only if the stream ended while still downloading; a paused or failed part stays
			// unfinished and restarts on resume.
			if (owner.getStatus() == 0) {
				done = true;
			}
    	} catch (IOException e) {
    		// A failure in any part puts the whole download into error.
    		owner.handleException(e);
    	} finally {
    		if (file != null) {
    			try {
    				file.close();
    			} catch (IOException e1) {		
    			}	    		
    		} 
    		if (bis != null) {
    			try {
    				bis.close();
    			} catch (IOException e1) {	    		
    			}
    		}
    	}
		Logger.logInfo(HttpDownloader.LOG_TAG, "End thread " + partIndex);
    }
}

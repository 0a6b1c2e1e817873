/*
 * Fetches a URL over HttpURLConnection and splits the body across PartDownloader threads that each
 * write their own range into one file. run() checks the reply code and length, records the size
 * once and sizes the file. It then creates parts on the first run or restarts unfinished ones on a
 * later run, waits for them and sets complete or error from the progress. Exceptions and bad
 * replies both end in error status 4 with an error code.
 */
package com.ixtetor.wifi.download;

import android.os.Build;

import com.ixtetor.wifi.util.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpDownloader extends Downloader {

    static String LOG_TAG = "HttpDownloader";

    public HttpDownloader(URL url, String saveDir, int partCount) {
    	super(url, saveDir, partCount);
    }

    /**
     * Maps the exception to code 1009 for unknown host, socket timeout and other socket errors, or
     * 1000 for anything else; status becomes error even when e is null. Part threads call this
     * too.
     */
    void handleException(Exception e) {
    	if (e != null) {
    		Logger.logError(LOG_TAG, "ERROR:" + e.getMessage());
        	if (e instanceof UnknownHostException) {
        		setErrorCode(1009);
        		Logger.logError(LOG_TAG, "downloading error:unknown host");
        	} else if (e instanceof SocketTimeoutException) {
            	setErrorCode(1009);
        		Logger.logError(LOG_TAG, "downloading error:internet error");        		
        	} else if(e instanceof SocketException) {
            	setErrorCode(1009);
        		Logger.logError(LOG_TAG, "downloading error:internet error");        		
        	} else if (e instanceof IOException) {
            	setErrorCode(1000);
        		Logger.logError(LOG_TAG, "downloading error:IO error");
        	} else {
        		setErrorCode(1000);
        		Logger.logError(LOG_TAG, "downloading error:downloading error");
        	}
    	}
		setStatus(4); // error
    }

    void handleError(String error) {
        Logger.logError(LOG_TAG,"downloading error: " + error);
        setErrorCode(1000);
		setStatus(4); // error
    }
    
	/**
	 * Static so each part thread can apply it before opening its own connection.
	 */
	static void applyKeepAliveFix() {
		// Disable HTTP keep-alive on SDK versions below 8.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}
    
    @Override
    public void run() {
    	applyKeepAliveFix();
    	HttpURLConnection connection = null;
        try {
        	connection = (HttpURLConnection) url.openConnection();
        	connection.setConnectTimeout(10000);
        	connection.connect();

			// Any status outside 2xx counts as an error and ends the run before the size is taken.
			if (connection.getResponseCode() / 100 != 2) {
				handleError("invalid response code:" + connection.getResponseCode());
				return;
			}
			
			int contentLength = connection.getContentLength();
			if (contentLength < 1) {
				handleError("invalid content length:" + contentLength);
				return;
			}

			// Size is taken only from the first good reply; on resume the earlier value is kept.
			if (totalSize == -1) {
				totalSize = contentLength;
				notifyStateChanged();
				Logger.logInfo(LOG_TAG, "File size: " + totalSize);
			}
			
            // create RandomAccessFile
            String filePath = getFilePath();
			// Mode "rw" creates the file if absent; setLength sizes it so each part can seek to
			// its offset and write.
			RandomAccessFile file = new RandomAccessFile(filePath, "rw");
			file.setLength(contentLength);
			file.close();
					
			// Skips all part work if status left downloading while connecting, e.g. after a pause.
			if (status == 0) {	
				if (parts.size() == 0) {
					// Splits only above 409600 bytes, with each part's share rounded to a multiple
					// of 4096. Example: 1000000 bytes and 3 parts give round(81.38)*4096 = 331776,
					// so parts start at 0, 331776, 663552 and 995328; rounding can add a part.
					if (totalSize > 409600 && partCount > 1) {
						int partSize = Math.round((float) totalSize/partCount / 4096.0F) * 4096;
						Logger.logInfo(LOG_TAG, "Part size: " + partSize);
						int nPart = 1;
						int start = 0;
						int end = start + partSize - 1; 
						
						PartDownloader p = new PartDownloader(this, nPart, url, filePath, start, end);
						parts.add(p);
						
						// Adds parts until one ends at or beyond the last byte, totalSize - 1.
						while (end < totalSize - 1) {
							start = end + 1;
							end = start + partSize - 1;
							nPart++;
							p = new PartDownloader(this, nPart, url, filePath, start, end);
							parts.add(p);
						}
					} else {
						PartDownloader p = new PartDownloader(this, 1, url, filePath, 0, totalSize);
						parts.add(p);					
					}
				} else {
					// On a later run the parts exist already; only unfinished ones get a new
					// thread and continue from their advanced offset.
					for (int i = 0; i < parts.size(); i++) {
						if (!((DownloadPart) parts.get(i)).isDone()) {
							((DownloadPart) parts.get(i)).startThread();
						}
					}
				}

				// Blocks this run thread until each part that is not done has ended.
				for (int i = 0; i < parts.size(); i++) {
					if (!((DownloadPart) parts.get(i)).isDone()) {
						((DownloadPart) parts.get(i)).waitForFinish();
					} 
				}
					
				// Checked again because a pause or a part's error may have changed status while
				// waiting; only then does progress decide between complete and error.
				if (status == 0) {
					if (getProgress() >= 100.0f) {
						setStatus(2); // complete
					} else {
						handleError("download finished without all content");
					}
				}
			}

        } catch(Exception e) {
        	handleException(e);
        } finally {
        	// Runs on every path, including the early returns for a bad reply.
        	if (null != connection) {
        		connection.disconnect();
        	}
        }
    }
}

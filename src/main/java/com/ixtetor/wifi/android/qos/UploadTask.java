/*
 * Runs one QoSUploader.upload on the background thread, then clears uploadThread so the next
 * startUpload can start another.
 */
package com.ixtetor.wifi.android.qos;

class UploadTask implements Runnable {
	final QoSUploader uploader;
	UploadTask(QoSUploader qosuploader){
		uploader = qosuploader;
	}
	public void run(){
		uploader.upload();
		uploader.uploadThread = null;
	}
}

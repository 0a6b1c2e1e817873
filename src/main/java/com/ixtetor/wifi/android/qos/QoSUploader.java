/*
 * Stores QoS records on disk and uploads them to the server in the background. Login and logoff
 * records, and the request log of a session, are encrypted with the 3DES key pair from
 * ConfigDatabase. Each is written as one file, named by session id, into one of three directories
 * under the app's files dir. beginSession opens a SessionRecord that addRequest fills, and
 * endSession(true) saves it to the error-flow directory. startUpload starts an UploadTask once
 * enough files exist, and upload posts each file to its directory's URL. A file is deleted only
 * after the server answers with code 0, so failed files stay for the next round.
 */
package com.ixtetor.wifi.android.qos;

import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.device.ServerConfig;
import com.ixtetor.wifi.util.FileUtils;
import com.ixtetor.wifi.util.IoUtils;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class QoSUploader {
	private static final String TAG = QoSUploader.class.getSimpleName();
	
	private static final int sampleLimit = 30;
	private static final int version = 1;
	private static final String lineBreak = "\r\n";
	private static QoSUploader instance;

	/**
	 * Number of stored files needed before an upload runs; the constructor replaces the initial 1
	 * with the configured QoS frequency, and 0 turns uploads off in both startUpload and upload.
	 */
	private int minRecordCount = 1;
	private File loginDir;
	private File logoffDir;
	private File errorDir;
	private String loginUrl;
	private String logoffUrl;
	private String errorUrl;
	/**
	 * The same key and IV encrypt the stored records and decrypt the server's replies in
	 * postPayload.
	 */
	private String secretKey;
	private String secretIv;
	/**
	 * The session being recorded, or null between endSession and the next beginSession; while it
	 * is null, addRequest drops records.
	 */
	public SessionRecord session;
	/**
	 * Package-private so UploadTask can clear it when it finishes; startUpload checks it so that
	 * only one upload thread runs at a time.
	 */
	Thread uploadThread;
	
	public QoSUploader(){
		ConfigDatabase configDb = ConfigDatabase.getInstance();
		minRecordCount = ConfigDatabase.getInstance().getQosUploadFrequency();
		secretKey = configDb.getQosKey();
		secretIv =  configDb.getQosShortKey();
		
		// Integer.parseInt throws NumberFormatException when CustomerID is absent or not numeric,
		// so construction and getInstance fail in that case.
		int customerId = Integer.parseInt(configDb.getValue("CustomerID"));
		IxtetorManager api = IxtetorManager.getInstance();
		File recordDir = api.getContext().getFilesDir();
		
		// mkdirs creates each directory and its parents when they are missing; its boolean result
		// is ignored, so an existing directory is fine.
		loginDir = new File(recordDir, "qos/login/");
		loginDir.mkdirs();
		logoffDir = new File(recordDir, "qos/logoff/");
		logoffDir.mkdirs();
		errorDir = new File(recordDir, "qos/errorFlow/");
		errorDir.mkdirs();
		String baseUrl = ServerConfig.getQoSLoginUrl();
		// Login and logoff URLs carry v=3, while the error-flow URL uses the version constant; for
		// customer 42 this gives "<loginBase>?v=3&c=42".
		loginUrl = baseUrl + "?v="+"3"+"&c="+customerId;
		baseUrl = ServerConfig.getQoSLogoffUrl();
		logoffUrl = baseUrl + "?v="+"3"+"&c="+customerId;
		baseUrl = configDb.getValue("QoSErrorFlowURL");
		// When QoSErrorFlowURL is empty, errorUrl stays null and endSession saves no error-flow
		// files.
		if(!TextUtils.isEmpty(baseUrl)){
			errorUrl = baseUrl + "?v="+version+"&c="+customerId;
		}
	}
	
	/**
	 * Lazy singleton built under the class lock; the constructor reads ConfigDatabase and
	 * IxtetorManager, so both must be ready before the first call.
	 */
	public static QoSUploader getInstance(){
		if(instance == null){
			synchronized (QoSUploader.class) {
				if(instance == null){
					instance = new QoSUploader();
				}
			}
		}
		return instance;
	}
	
	public void onRequestDone(BaseRecord recordEntry){
	}
	
	/**
	 * Posts each file in the directory as its own request and deletes only the accepted ones. A
	 * null listing, from a missing or unreadable directory, posts nothing. An IOException from
	 * reading or posting stops the loop and reaches upload, which then skips the remaining
	 * directories as well.
	 */
	private void uploadDirectory(File fileDir, String url) throws IOException{
		File[] files = fileDir.listFiles();
		if(files != null){
			for (File file : files) {
				FileInputStream in = null;
				try {
					in = new FileInputStream(file);
					String content = IoUtils.readToString(in);
					boolean posted = postPayload(url, content);
					if(posted){
						file.delete();
					}	
				} catch (FileNotFoundException e) {
					Logger.logErrorException(TAG, e);
				}finally{
					IoUtils.closeQuietly(in);
				}
			}
		}
	}
	
	/**
	 * Returns true only when the decrypted reply splits on ':' into exactly two parts and the
	 * first is 0. For example "0:ok" gives true, while "1:fail" and "0:a:b" give false. A
	 * non-numeric code throws NumberFormatException. Connect and read timeouts are 7 s and 8 s.
	 */
	private boolean postPayload(String url, String content) throws IOException{
		boolean success = false;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 7000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(url);	
		try {
			ContentProducer bodyProducer = new RecordBodyProducer(this, content);
			HttpEntity requestBody = new EntityTemplate(bodyProducer);
			httpPost.setEntity(requestBody);
			HttpResponse response = httpClient.execute(httpPost);
			if(response == null){
				return false;
			}
			content = EntityUtils.toString(response.getEntity());					
			content = Utils.decrypt3Des(content, secretKey, secretIv);
			Logger.logDebug(TAG, "upload qos result:"+ content);
			if(TextUtils.isEmpty(content)){
				Logger.logDebug(TAG, "empty response");
				return false;
			}
			String[] codes = content.split(":");
			if(codes != null && codes.length == 2){
				int code = Integer.valueOf(codes[0]);
				if(code == 0){
					success = true;
				}
			}
		}finally{
			// Every call builds its own client, so shutting its connection manager here frees that
			// client's connections on both the success and the failure path.
			ClientConnectionManager manager = httpClient.getConnectionManager();
			manager.shutdown();
		}
		return success;
	}

	
	/**
	 * An empty id leaves any current session untouched. Otherwise the current session is replaced
	 * and its unsaved requests are lost.
	 */
	public void beginSession(String sessionId){
		Logger.logDebug(TAG, "beginSession "+sessionId);
		if(TextUtils.isEmpty(sessionId)) return;
		session = new SessionRecord();
		session.setSessionId(sessionId);
		String timestamp = Utils.getCurrentTimestamp();
		session.setTimestamp(timestamp);
	}
	
	public void endSession(boolean saveError){
		Logger.logDebug(TAG, "endSession");
		if(session != null){
			// without QoSErrorFlowURL there is nowhere to upload the error flow
			if(saveError && errorUrl != null)
				saveToFile(session.toJson().toString(), session.getSessionId(), errorDir);
		}
		// The session is cleared in every case, so later addRequest calls return false until
		// beginSession runs again.
		session = null;
	}
	
	// Encrypts the content and stores it in a file named after the session id
	private boolean saveToFile(String content, String sessionId, File fileDir){
		// Returns false for empty content or id, a null directory, an IOException, or when no
		// bytes were written. Two saves with the same session id target the same file.
		boolean success = false;
		if(TextUtils.isEmpty(content) || TextUtils.isEmpty(sessionId) || fileDir == null){
			return success;
		}
		InputStream contentStream = null;
		try {
			// encrypt returns null only for empty input, which the check above already excludes.
			content = encrypt(content);
			contentStream = IoUtils.toInputStream(content, "UTF-8");
			File recFile = new File(fileDir, sessionId);
			long saved = FileUtils.copyStreamToFile(contentStream, recFile);
			if(saved > 0){
				success = true;
			}
		} catch (IOException e) {
			Logger.logErrorException(TAG, e);
		}finally{
			IoUtils.closeQuietly(contentStream);
		}
		return success;
	}
	
	public boolean saveLoginRecord(DetailedRecord entry){
		return saveToFile(entry.toCsv(), entry.getSessionId(), loginDir);
	}
	
	public boolean saveLogoffRecord(SimpleRecord entry){
		return saveToFile(entry.toCsv(), entry.getSessionId(), logoffDir);
	}
	

	/**
	 * Returns false and discards the record when no session is open.
	 */
	public boolean addRequest(RequestRecord record){
		if(session != null){
			session.addRequest(record);
			return true;
		}		
		return false;
	}
	
	// Encrypts the given text with the QoS keys
	public String encrypt(String orig){
		// Empty or null input yields null instead of a ciphertext.
		if(TextUtils.isEmpty(orig)) return null;
		return Utils.encrypt3Des(orig, secretKey, secretIv);
	}
	
	/**
	 * Sums the files in all three directories and counts an unlistable directory as zero; for
	 * example, 2 login, 1 logoff and 0 error files give 3.
	 */
	private int countRecords(){
		File[] loginDirFiles = loginDir.listFiles();
		File[] logoffDirFiles = logoffDir.listFiles();	
		File[] errorDirFiles = errorDir.listFiles();
		int fileCount = 0;
		if(loginDirFiles != null){
			fileCount += loginDirFiles.length;
		}
		if(logoffDirFiles != null){
			fileCount += logoffDirFiles.length;
		}
		if(errorDirFiles != null){
			fileCount += errorDirFiles.length;
		}
		return fileCount;
	}
	
	public boolean hasSession(){
		return (session != null);
	}
	
	/**
	 * Does not block. With minRecordCount 3 and only 2 stored files, no thread starts. The thread
	 * runs one step below normal priority.
	 */
	public void startUpload(){
		if(minRecordCount == 0) return;
		if(uploadThread != null && uploadThread.isAlive()) return;
		if(countRecords() >= minRecordCount){
			uploadThread = new Thread(new UploadTask(this));
			uploadThread.setPriority(Thread.NORM_PRIORITY - 1);
			uploadThread.start();
		}
	}
	
	/**
	 * Runs synchronously on the UploadTask thread. It checks the thresholds again because files
	 * may change after startUpload, then posts the login, logoff and error directories in that
	 * order.
	 */
	public void upload(){
		if(minRecordCount == 0){
			Logger.logDebug(TAG, "Qos disabled");
			return;
		}
		if(countRecords() < minRecordCount){
			Logger.logDebug(TAG, "No enough Qos record to upload");
			return;
		}
		try {
			Logger.logInfo(TAG, "uploadQoS");
			uploadDirectory(loginDir, loginUrl);
			uploadDirectory(logoffDir, logoffUrl);
			uploadDirectory(errorDir, errorUrl);
		}catch(final Exception e){
			Logger.logErrorException(TAG, e);			
		}
	}
}

/*
 * Builds Android email intents and launches them through a chooser, for plain text messages,
 * messages with one file attached, an invitation share and a log report. sendLogFiles takes the
 * log path from IxtetorManager.exportLog and checks external storage. When storage is mounted, it
 * copies the log under the app's external log folder with a timestamped name, zips that copy into
 * log.zip through copyFile and addFileToZip, and attaches the zip. Otherwise it reads the log
 * through readToString and sends it as the body. The storageState field is written early in
 * sendLogFiles and read again at its end, so both steps follow one storage check.
 */
package com.ixtetor.wifi.android.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.device.ServerConfig;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is used to obtain the user information for managing the Email
 * related data and get the send email function
 */

public class SupportEmailManager {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	static SupportEmailManager instance = null;
	/**
	 * Configuration store read by getCustomerName; the value goes into the log file name and the
	 * email subject.
	 */
	private ConfigDatabase config = ConfigDatabase.getInstance();
	/**
	 * Written by sendLogFiles and checked twice in the same call, so the zip step and the choice
	 * of send method agree.
	 */
	String storageState = "";

	/**
	 * Tests instance for null, then tests again while holding the class lock, so a caller that
	 * waited for the lock reuses the instance made by the one before it.
	 */
	public static SupportEmailManager getInstance() {
		if (instance == null) {
			synchronized (SupportEmailManager.class) {
				if (instance == null) {
					synchronized (SupportEmailManager.class) {
						instance = new SupportEmailManager();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Streams src into dst; an IOException is printed and not rethrown, so the method returns
	 * normally either way.
	 */
	private void copyFile(File src, File dst) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {

			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			final int MEGABYTE = 1 * 1024 * 1024;
			byte[] buf = new byte[MEGABYTE];
			int len;
			// read returns -1 at end of file and may fill less than the buffer, so only len bytes
			// are written: a 2.5 MiB file gives writes of 1, 1 and 0.5 MiB.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

	/**
	 * Adds inputFile as one entry, named by its bare file name, to an already open zip stream. It
	 * returns true only if the whole copy loop finishes without an exception. The entry is closed
	 * here, but the zip stream stays open for the caller to close.
	 */
	private static boolean addFileToZip(File inputFile, ZipOutputStream zip) {
		FileInputStream fi = null;
		BufferedInputStream bis = null;
		boolean ret = false;
		int readBytes;
		final int MEGABYTE = 1 * 1024 * 1024;
		byte[] buffer = new byte[MEGABYTE];
		try {
			fi = new FileInputStream(inputFile);
			bis = new BufferedInputStream(fi, MEGABYTE);
			zip.putNextEntry(new ZipEntry(inputFile.getName()));
			while ((readBytes = bis.read(buffer)) != -1) {
				zip.write(buffer, 0, readBytes);
			}
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				zip.flush();
				zip.closeEntry();
				bis.close();
				fi.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Buffers the whole stream in memory, then decodes it with the platform default charset; the
	 * input stream is closed before returning.
	 */
	public String readToString(InputStream in) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			outputStream.write(buf, 0, len);
		}
		byte[] byteArray = outputStream.toByteArray();
		String result = new String(byteArray);
		outputStream.close();
		in.close();
		return result;
	}

	/**
	 * Returns the subject unchanged; sendLogFiles passes its built subject through here.
	 */
	public String getSubject(String subject) {
		return subject;
	}

	/**
	 * Subject, body and chooser title all come from string resources.
	 */
	public void shareInvitation(Context context) {
		String[] Email = { "" };
		this.sendEmail(
				context,
				Email,
				context.getString(StringIds.settings_invitation),
				context.getString(StringIds.settings_invitation_content),
				context.getString(StringIds.settings_recommend_share));
	}

	/**
	 * A name ending in ".gz" is sent as application/x-gzip and any other name as
	 * application/octet-stream, so log.zip goes out as octet-stream. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start the chooser.
	 */
	public void sendWithAttachment(Context context, String[] emailReceivers,
			String subject, String body, File attachment, String title) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_EMAIL, emailReceivers);
		it.putExtra(Intent.EXTRA_SUBJECT, subject);
		it.putExtra(Intent.EXTRA_TEXT, body);
		it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
		if (attachment.getName().endsWith(".gz")) {
			it.setType("application/x-gzip");
		} else {
			it.setType("application/octet-stream");
		}
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(it, title));
	}

	public void sendEmail(Context context, String[] emailReceivers,
			String subject, String body, String title) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_EMAIL, emailReceivers);
		it.putExtra(Intent.EXTRA_SUBJECT, subject);
		it.putExtra(Intent.EXTRA_TEXT, body);
		// message/rfc822 limits the chooser to apps that handle email messages.
		it.setType("message/rfc822");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(it, title));
	}

	public String getCustomerName() {
		return config.getValue("CustomerName");
	}

	/**
	 * Collects the log file whose path comes from exportLog and opens a chooser to mail it.
	 * With external storage mounted, the log is copied, zipped to log.zip and attached; otherwise
	 * its text becomes the body. A null path returns without any email.
	 */
	public void sendLogFiles(Context context) {
		String emailSubject = null;
		String logFilePath = null;
		File inputFile = null;
		FileOutputStream fi = null;
		BufferedOutputStream bo = null;
		ZipOutputStream zip = null;
		String content = null;
		// One timestamp serves both the file name and the subject, so the two match.
		Date dTimeNow = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeNow = sf.format(dTimeNow);
		logFilePath = IxtetorManager.getInstance().exportLog();
		if (logFilePath == null) {
			Logger.logDebug("ACNEmailManager","Can not get log file from library");
			return;
		}
		try {
			File file = new File(logFilePath);
			// Resolves to <external storage>/Android/<package name>/log, created if missing.
			File dirs = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ WifiApplication.getAppContext().getPackageName()
					+ File.separator + "log"); // Save folder path
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			String customerName = getCustomerName();
			// For customer "Demo" this becomes Android_Demo_<timeNow>.log inside the log folder.
			File logpath = new File(dirs.getAbsolutePath() + "/" + "Android"
					+ "_" + customerName + "_" + timeNow + ".log");
			storageState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(storageState)) {
				copyFile(file, logpath);
				// Every report reuses the fixed name log.zip; FileOutputStream replaces any
				// earlier file of that name.
				inputFile = new File(dirs.getAbsolutePath(), "log.zip");
				fi = new FileOutputStream(inputFile);
				bo = new BufferedOutputStream(fi, 1 * 1024 * 1024);
				zip = new ZipOutputStream(bo);
				// The timestamped copy is deleted only after it is zipped in full; if zipping
				// fails, the copy stays in the folder.
				if (addFileToZip(logpath, zip)) {
					logpath.delete();
				}
			} else {
				// Without mounted storage, the exported file itself is read and becomes the body
				// text.
				inputFile = new File(logFilePath);
				content = readToString(new FileInputStream(inputFile));

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				zip.close();
				bo.close();
				fi.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The receiver setting holds addresses separated by ';', so two addresses joined by ';'
		// give a two-element recipient array.
		String[] reciver = ServerConfig.getLogReceiveEmail().split(";");
		String customerName = getCustomerName();
		String versionName = Utils.getVersionName(context);
		// Subject takes the form customerName:Android:versionName:timeNow.
		emailSubject = customerName + ":" + "Android" + ":" + versionName
				+ ":" + timeNow;
		emailSubject = getSubject(emailSubject);

		// Repeats the earlier storage check, so the attachment path runs only when the log.zip
		// step was taken.
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			sendWithAttachment(context, reciver, emailSubject, context
					.getString(StringIds.settings_log_content), inputFile,
					context.getString(StringIds.settings_settings_log));
		} else {
			sendEmail(context, reciver, emailSubject, content, context
					.getString(StringIds.settings_settings_log));
		}
	}
}

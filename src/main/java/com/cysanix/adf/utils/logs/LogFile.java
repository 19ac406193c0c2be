/*
 * Sends every log level to one append stream in a log folder under the app's storage path, shared
 * by all instances through a static field. When no stream is open, messages go to the platform
 * error log instead. init creates the folders, deletes an old log file and opens the stream.
 * writeToFile writes and flushes each message, and destroy flushes, closes and clears the stream,
 * so the order is init, then logging, then destroy.
 */
package com.cysanix.adf.utils.logs;

import android.util.Log;

import com.cysanix.adf.utils.Constants;
import com.cysanix.adf.utils.LogU;

import java.io.File;
import java.io.FileOutputStream;

public class LogFile extends LogInterface {
	private static String TAG = LogFile.class.getSimpleName();
	
	/**
	 * Static, so one open stream serves every instance, and it stays null until init succeeds.
	 */
	private static FileOutputStream mLogFile = null;

	@Override
	public void logv(String tag, String msg) {
		writeToFile(tag, msg);
	}
	
	@Override
	public void logd(String tag, String msg) {
		
		writeToFile(tag, msg);
	}
	
	@Override
	public void logi(String tag, String msg) {
		
		writeToFile(tag, msg);
	}
	
	@Override
	public void logw(String tag, String msg) {
		
		writeToFile(tag, msg);
	}
	
	@Override
	public void loge(String tag, String msg) {

		writeToFile(tag, msg);
	}
	
	@Override
	public void init() {
		super.init();
		
		File fd = null;
		File dir = new File(Constants.SD_APP_PATH);
		if(!dir.exists()) {
			dir.mkdirs();
			dir.mkdir();
		}
		
		File dir_log = new File(Constants.SD_APP_PATH + "log/");
		if(!dir_log.exists()) {
			dir_log.mkdirs();
			dir_log.mkdir();
		}
		
		if (mLogFile == null) {
			// A file left from an earlier run is deleted, so each session starts with an empty
			// log.
			fd = new File(Constants.SD_APP_PATH + "log/" + Constants.LOGFILE_NAME);
			if(fd.exists()) {
				fd.delete();
			}
		}
        
        try {
			mLogFile = new FileOutputStream(fd, true);
		} catch (Exception e) {
			LogU.e(TAG, "log file create error" + e.toString());
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		try {
			if (mLogFile != null) {
				mLogFile.flush();
				mLogFile.close();
			}
		} catch (Exception e) {
			return;
		} finally {
			mLogFile = null;
		}
	}
	
	/**
	 * Writes only the message, not the tag, with a newline. It flushes after each write, so lines
	 * reach the file even if destroy never runs.
	 */
	private static void writeToFile(String tag, String msg) {
		try {
			if (mLogFile != null) {
				String s = msg + "\n";
				mLogFile.write(s.getBytes());
				mLogFile.flush();
			}
			else {
				Log.e(tag, msg);
			}
		} catch (Exception e) {
			// Write failures are reported to the platform log instead of being thrown to the
			// caller.
			Log.e(tag, "exception : " + e.toString());
		}
	}
}

/*
 * Static logging front that filters messages by a minimum priority and passes the rest to one
 * LogInterface backend, chosen once at class load from build constants: a file or console logger
 * in debug mode, a plain LogInterface otherwise. Callers set the priority with init(int); until
 * then only warnings and errors pass.
 */
package com.cysanix.adf.utils;

import com.cysanix.adf.utils.logs.LogConsole;
import com.cysanix.adf.utils.logs.LogFile;
import com.cysanix.adf.utils.logs.LogInterface;

public class LogU {
	/**
	 * Priority constant; use LogU.v.
	 */
	public static final int VERBOSE = 2;

	/**
	 * Priority constant; use LogU.d.
	 */
	public static final int DEBUG = 3;

	/**
	 * Priority constant; use LogU.i.
	 */
	public static final int INFO = 4;

	/**
	 * Priority constant; use LogU.w.
	 */
	public static final int WARN = 5;

	/**
	 * Priority constant; use LogU.e.
	 */
	public static final int ERROR = 6;

	/**
	 * Priority constant.
	 */
	public static final int ASSERT = 7;

	/**
	 * Minimum priority that gets logged. With the default WARN (5), w and e log while v, d and i
	 * are dropped.
	 */
	private static int mLogLevel = LogU.WARN;

	private static LogInterface mLogInterface;

	static {
		if (Constants.DEBUGMODE) {
			if (Constants.FILELOG) {
				mLogInterface = new LogFile();
			} else {
				mLogInterface = new LogConsole();
			}
		} else {
			mLogInterface = new LogInterface();
		}
	}

	/**
	 * Does nothing; only init(int) sets up the backend.
	 */
	public static void init() {

	}

	public static void v(String tag, String msg) {
		// Null messages are dropped here and never reach the backend.
		if (mLogLevel <= LogU.VERBOSE && msg != null) {
			mLogInterface.logv(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (mLogLevel <= LogU.DEBUG && msg != null) {
			mLogInterface.logd(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (mLogLevel <= LogU.INFO && msg != null) {
			mLogInterface.logi(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (mLogLevel <= LogU.WARN && msg != null) {
			mLogInterface.logw(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (mLogLevel <= LogU.ERROR && msg != null) {
			mLogInterface.loge(tag, msg);
		}
	}

	/**
	 * The backend is set up first, then the level; e.g. init(VERBOSE) lets all five methods
	 * through.
	 */
	public static void init(int logLevel) {
		mLogInterface.init();
		mLogLevel = logLevel;
	}

	public static void destroy() {
		mLogInterface.destroy();
	}
}

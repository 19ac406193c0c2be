package com.cysanix.adf.utils.logs;

import android.util.Log;

/**
 * Writes each level to the platform log.
 */
public class LogConsole extends LogInterface {
	@Override
	public void logv(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void logi(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void logw(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void loge(String tag, String msg) {
		Log.e(tag, msg);
	}
}

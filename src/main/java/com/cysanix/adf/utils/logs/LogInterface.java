package com.cysanix.adf.utils.logs;

/**
 * Log backend that writes nothing; LogConsole and LogFile override what they write.
 */
public class LogInterface {
	public void logv(String tag, String msg) {
	}

	public void logd(String tag, String msg) {
	}

	public void logi(String tag, String msg) {
	}

	public void logw(String tag, String msg) {
	}

	public void loge(String tag, String msg) {
	}

	public void init() {
	}

	public void destroy() {
	}
}

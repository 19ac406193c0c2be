/*
 * Stand-in for the tracker of the old Google Analytics SDK for Android
 * (com.google.android.apps.analytics). No analytics server is reached: the session and each page
 * view are written to the log.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker sInstance;

	private String mAccountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (sInstance == null) {
			sInstance = new GoogleAnalyticsTracker();
		}
		return sInstance;
	}

	/**
	 * dispatchPeriod and context are ignored here; the library's tracker uses the period to send
	 * queued hits automatically.
	 */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		mAccountId = accountId;
		Log.i(TAG, "session " + accountId + " started, dispatch every " + dispatchPeriod + " s");
	}

	public void trackPageView(String pageUrl) {
		Log.i(TAG, mAccountId + " page " + pageUrl);
	}

	public void stopSession() {
		Log.i(TAG, "session " + mAccountId + " stopped");
		mAccountId = null;
	}
}

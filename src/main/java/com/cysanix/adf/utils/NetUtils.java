/*
 * Android network helpers. Static queries map the active network's type and state from
 * ConnectivityManager onto this class's own int codes. A reference-counted Wi-Fi lock and partial
 * wake lock keep the radio and CPU awake across work, so each acquireLock call needs a matching
 * releaseLock call. The singleton only holds an init flag, and none of the static methods use it.
 */
package com.cysanix.adf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

public class NetUtils {
	public static int TYPE_MOBILE = 0;
	public static int TYPE_WIFI = 1;
	public static int TYPE_WIMAX = 6;
	public static int TYPE_UNKNOWN = -1;
	public static int STATE_CONNECTED = 1; // CONNECTED: network is usable
	public static int STATE_CONNECTING = 2; // CONNECTING: currently setting up data connectivity
	public static int STATE_DISCONNECTED = 3; // DISCONNECTED: network is disconnected
	public static int STATE_DISCONNECTING = 4; // DISCONNECTING: currently tearing down data connectivity
	public static int STATE_SUSPENDED = 5; // SUSPENDED: data connectivity is suspended
	public static int STATE_UNKNOWN = -1;
	private static WifiManager.WifiLock mWifiLock = null;
	private static PowerManager.WakeLock mWakeLock = null;
	private static NetUtils mInstance = null;
	private boolean bInit = false;

	private NetUtils() {
		init();
	}

	/**
	 * Creates the instance on the first call; destroy clears it, so the next call builds a new
	 * one.
	 */
	public static NetUtils getInstance() {
		if (mInstance == null) {
			mInstance = new NetUtils();
		}
		return mInstance;
	}

	private void init() {
		bInit = true;
	}

	public void destroy() {
		bInit = false;
		mInstance = null;
	}

	/**
	 * Gives a type code only for an active network that is connected. No active network, a network
	 * that is not connected, or any type other than mobile, Wi-Fi or WiMAX all give TYPE_UNKNOWN
	 * (-1).
	 */
	public static int getCurrentNetworkType() {
		ConnectivityManager connectivity = (ConnectivityManager) AppUtils.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				int type = info.getType();
				switch (type) {
				case ConnectivityManager.TYPE_MOBILE:
					return TYPE_MOBILE;
				case ConnectivityManager.TYPE_WIFI:
					return TYPE_WIFI;
				case ConnectivityManager.TYPE_WIMAX:
					return TYPE_WIMAX;
				default:
					break;
				}
			}
		}
		return TYPE_UNKNOWN;
	}

	/**
	 * Unlike getCurrentNetworkType, this reports a state even when the network is not connected;
	 * only a missing active network gives STATE_UNKNOWN here.
	 */
	public static int getNetworkState() {
		ConnectivityManager connectivity = (ConnectivityManager) AppUtils.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			// Any other state, such as UNKNOWN, falls through to STATE_UNKNOWN.
			NetworkInfo.State state = info.getState();
			switch (state) {
			case CONNECTED:
				return STATE_CONNECTED;
			case CONNECTING:
				return STATE_CONNECTING;
			case DISCONNECTED:
				return STATE_DISCONNECTED;
			case DISCONNECTING:
				return STATE_DISCONNECTING;
			case SUSPENDED:
				return STATE_SUSPENDED;
			default:
				break;
			}
		}
		return STATE_UNKNOWN;
	}

	/**
	 * CONNECTING also counts as connected, so this can return true before the network is usable.
	 */
	public static boolean isConnected() {
		int state = getNetworkState();
		if (state == STATE_CONNECTED || state == STATE_CONNECTING)
			return true;
		else
			return false;
	}

	/**
	 * Each lock is created once, tagged with the app name, and reference counted, so every call
	 * adds one hold; two acquireLock calls need two releaseLock calls before either lock is let
	 * go.
	 */
	public static void acquireLock() {
		if (mWifiLock == null) {
			WifiManager wm = (WifiManager) AppUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mWifiLock = wm.createWifiLock(Constants.APP_NAME);
			mWifiLock.setReferenceCounted(true);
		}
		mWifiLock.acquire();

		if (mWakeLock == null) {
			PowerManager powerMgr = (PowerManager) AppUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			mWakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Constants.APP_NAME);
			mWakeLock.setReferenceCounted(true);
		}
		mWakeLock.acquire();
	}

	/**
	 * Drops one hold on each lock that exists; before the first acquireLock both are null, so
	 * nothing happens.
	 */
	public static void releaseLock() {
		if (mWifiLock != null)
			mWifiLock.release();

		if (mWakeLock != null)
			mWakeLock.release();
	}
}

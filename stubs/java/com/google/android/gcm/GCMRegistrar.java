/*
 * Stand-in for GCMRegistrar of the GCM client library (com.google.android.gcm). No push server is
 * reached: register makes a registration id here and hands it to the app's GCMIntentService in the
 * REGISTRATION intent a server's answer would bring. The id is kept in SharedPreferences once that
 * service has taken it, as the library keeps it.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// Only the API level is checked here; the library also throws when the Google Services
		// Framework package is missing.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/**
	 * Throws IllegalStateException unless the manifest declares the C2D_MESSAGE permission of the
	 * package and its GCMIntentService.
	 */
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPermissionInfo(packageName + ".permission.C2D_MESSAGE", 0);
			// The library checks for broadcast receivers guarded by the C2DM SEND permission, not
			// for a service as this stub does.
			pm.getServiceInfo(new ComponentName(packageName, packageName + ".GCMIntentService"), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define " + e.getMessage(), e);
		}
	}

	/** The stored registration id, "" while unregistered. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	/** Stores regId ("" clears it) and returns the id stored before. */
	static String setRegistrationId(Context context, String regId) {
		String oldRegId = getRegistrationId(context);
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		return oldRegId;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

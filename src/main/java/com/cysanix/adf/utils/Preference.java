package com.cysanix.adf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Base of the app's preferences. mPreference holds what the app's SharedPreferences held when this
 * was built, plus what was put since; AppUtils.init must have run first.
 */
public abstract class Preference {
	protected HashMap<String, Object> mPreference;
	private SharedPreferences mSharedPreferences;

	public Preference() {
		Context context = AppUtils.getApplicationContext();
		mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		mPreference = new HashMap<String, Object>(mSharedPreferences.getAll());
		setDefaultPreference();
	}

	protected abstract void setDefaultPreference();

	protected void putLong(String key, long value) {
		mPreference.put(key, value);
		mSharedPreferences.edit().putLong(key, value).commit();
	}
}

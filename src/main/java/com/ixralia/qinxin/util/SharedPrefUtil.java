/*
 * Thin wrapper over the private preferences file "qinxin"; every instance reads and writes that
 * same file.
 */
package com.ixralia.qinxin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, in one preferences file.
 */
public class SharedPrefUtil {
	private SharedPreferences preferences;

	public SharedPrefUtil(Context context) {
		preferences = context.getSharedPreferences("qinxin", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and each put is its own commit, so
		// several puts mean several disk writes.
		preferences.edit().putString(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}

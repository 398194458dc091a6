/*
 * Wraps one private SharedPreferences file. The getters return the default when the key is absent.
 * Each put or remove opens its own editor and commits it synchronously, so the value is on disk
 * when the call returns and every change costs one write.
 */
package com.vq.template.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the shared preferences file "preferences".
 */
public class Preferences {

	private SharedPreferences	settings;

	public Preferences(Context context) {
		settings = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public void put(String key, int value) {
		// Values keep their type; reading this key with getString instead would throw
		// ClassCastException.
		settings.edit().putInt(key, value).commit();
	}

	public void put(String key, long value) {
		settings.edit().putLong(key, value).commit();
	}

	public void put(String key, String value) {
		settings.edit().putString(key, value).commit();
	}

	public String getString(String key, String defaultValue) {
		return settings.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return settings.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return settings.getLong(key, defaultValue);
	}

	public boolean contains(String key) {
		return settings.contains(key);
	}

	public void remove(String key) {
		settings.edit().remove(key).commit();
	}
}

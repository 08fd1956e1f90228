/*
 * Static helpers that each open the named preferences file in private mode and write or read one
 * typed value under a key.
 */
package com.baidu.mobileguardian.common.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences辅助工具类，提供非进程安全方式的存、取操作。
 * 
 *
 */
public class SharedPrefsHelper {
	public static void putBoolean(Context context, String name, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// apply() changes the in-memory values at once and writes to disk in the background, so
		// the call returns before the value is saved and reports no failure.
		preferences.edit().putBoolean(key, value).apply();
	}

	public static void putInt(Context context, String name, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		preferences.edit().putInt(key, value).apply();
	}

	public static void putLong(Context context, String name, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		preferences.edit().putLong(key, value).apply();
	}
	
	public static void putString(Context context, String name, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// Passing a null value removes the key, as SharedPreferences.Editor.putString defines.
		preferences.edit().putString(key, value).apply();
	}

	/**
	 * Each getter returns defValue when the key is absent. A key stored with another type throws
	 * ClassCastException, for example getInt on a key written by putLong.
	 */
	public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}

	public static int getInt(Context context, String name, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}

	public static long getLong(Context context, String name, String key, long defValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getLong(key, defValue);
	}

	public static String getString(Context context, String name, String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}
}

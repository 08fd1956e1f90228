/*
 * Thin wrappers over the default SharedPreferences. The App variants use the application object
 * from GlobalData, the variants ending in 2 take a Context, and a few take a SharedPreferences
 * directly. Every write uses commit, which writes to disk synchronously and blocks the calling
 * thread until done.
 */
package com.xiaomi.router.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.router.application.GlobalData;

import java.util.ArrayList;

public abstract class PreferenceUtils {

    public static String getAppString(String key, String defaultValue) {
        return getString2(GlobalData.getApp(), key, defaultValue);
    }

    public static String getString2(Context context, String key, String defaultValue) {
        // defaultValue comes back only when the key is missing; a key stored with another type
        // makes getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putAppString(String key, String value) {
        putString2(GlobalData.getApp(), key, value);
    }

    public static void putString2(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * A missing key starts from an empty string, e.g. appending "ab" and then "c" stores "abc".
     */
    public static void appendString(SharedPreferences sharedPref, String key, String value) {
        String content = sharedPref.getString(key, "");
        sharedPref.edit().putString(key, content + value).commit();
    }

    public static boolean getAppBoolean(String key, boolean defaultValue) {
        return getBoolean2(GlobalData.getApp(), key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * True for a key stored with any type, even when it holds the default value.
     */
    public static boolean contains2(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void putAppBoolean(String key, boolean value) {
        putBoolean2(GlobalData.getApp(), key, value);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt2(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Writes into the SharedPreferences passed in rather than the default file.
     */
    public static void commitInt(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static void incrementPrefCounter(Context context, String prefCounterKey) {
        incrementCounter(PreferenceManager.getDefaultSharedPreferences(context), prefCounterKey);
    }

    /**
     * A missing key counts from 0, so the first call stores 1. The read and the write are separate
     * steps.
     */
    public static void incrementCounter(SharedPreferences sharedPreferences, String prefCounterKey) {
        int value = sharedPreferences.getInt(prefCounterKey, 0);
        value++;
        sharedPreferences.edit().putInt(prefCounterKey, value).commit();
    }

    public static int getInt2(Context context, String key, int default_value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, default_value);
    }

    public static void putLong2(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLong2(Context context, String key, long default_value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, default_value);
    }

    private static final ArrayList<PrefObserver> observers = new ArrayList<PrefObserver>();

    public interface PrefObserver {
        void notifyPrefChange(String key, Object obj);
    }

}

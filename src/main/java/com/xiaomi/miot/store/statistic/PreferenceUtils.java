/*
 * Wraps SharedPreferences reads and writes for string, boolean, int, float and long values, plus
 * key removal, clearing and a text dump of a preference file. Overloads taking a Context use the
 * default preference file, apart from the dump that names a file. Overloads taking a
 * SharedPreferences work on whichever file is passed, and those taking neither fetch the context
 * from AppStoreApiManager first. Every write goes through commit(), so it is written synchronously
 * before the method returns. A static list of observers is told of a change only through an
 * explicit notifyPrefChange call.
 */
package com.xiaomi.miot.store.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.miot.store.api.AppStoreApiManager;

import java.util.ArrayList;
import java.util.Map;

public class PreferenceUtils {
    /**
     * Registered observers, held in add order; duplicates are allowed since addPrefObserver does
     * not check for them.
     */
    private static final ArrayList<PrefObserver> sPrefObs = new ArrayList<PrefObserver>();

    public interface PrefObserver {
        void notifyPrefChange(String key, Object obj);
    }

    public static void addPrefObserver(PrefObserver ob) {
        sPrefObs.add(ob);
    }

    /**
     * Every overload without a Context or SharedPreferences parameter resolves its context here,
     * through the provider held by AppStoreApiManager.
     */
    public static Context getAppContext() {
        return AppStoreApiManager.getInstance().getAppStoreApiProvider().getAppContext();
    }

    /**
     * Matches by reference, not equals(), and stops at the first match, so an observer added twice
     * stays registered once after a single call. Breaking right after the remove is what lets it
     * change the list it is iterating without a ConcurrentModificationException.
     */
    public static void removePrefObserver(PrefObserver ob) {
        for (PrefObserver ele : sPrefObs) {
            if (ele == ob) {
                sPrefObs.remove(ele);
                break;
            }
        }
    }

    /**
     * Calls each observer in registration order with the same key and value. None of the setters
     * in this class call it, so a caller that writes a value must notify separately.
     */
    public static void notifyPrefChange(String key, Object obj) {
        for (PrefObserver ob : sPrefObs) {
            ob.notifyPrefChange(key, obj);
        }
    }

    public static String getSettingString(String key, String defvalue) {
        return getSettingString(getAppContext(), key, defvalue);
    }

    public static String getSettingString(Context context, String key, String defvalue) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.getString(key, defvalue);
    }

    public static void setSettingString(String key, String value) {
        setSettingString(getAppContext(), key, value);
    }

    public static void setSettingString(SharedPreferences pref, String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public static void setSettingString(Context context, String key, String value) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        setting.edit().putString(key, value).commit();
    }

    public static void appendSettingString(SharedPreferences pref, String key, String value) {
        // A missing key counts as the empty string, so the first append stores value alone; with
        // "ab" stored, appending "c" stores "abc".
        String src = pref.getString(key, "");
        pref.edit().putString(key, src + value).commit();
    }

    public static boolean getSettingBoolean(String key, boolean defvalue) {
        Context context = getAppContext();
        return getSettingBoolean(context, key, defvalue);
    }

    public static boolean getSettingBoolean(Context context, String key, boolean defvalue) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        // As with the other typed getters, a key stored under a different type makes
        // SharedPreferences throw ClassCastException instead of returning the default.
        return setting.getBoolean(key, defvalue);
    }

    public static boolean getSettingBoolean(SharedPreferences pref, String key, boolean defvalue) {
        return pref.getBoolean(key, defvalue);
    }

    public static boolean hasKey(String key) {
        Context context = getAppContext();
        return hasKey(context, key);
    }

    public static boolean hasKey(Context context, String key) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        // True whenever the key exists in the default file, whatever its type, even if the stored
        // value would fail a typed getter.
        return setting.contains(key);
    }

    public static void setSettingBoolean(String key, boolean value) {
        setSettingBoolean(getAppContext(), key, value);
    }

    public static void setSettingBoolean(Context context, String key, boolean value) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        setting.edit().putBoolean(key, value).commit();
    }

    public static void setSettingBoolean(SharedPreferences pref, String key, boolean value) {
        pref.edit().putBoolean(key, value).commit();
    }

    public static void setSettingInt(Context context, String key, int value) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        setting.edit().putInt(key, value).commit();
    }

    public static void setSettingInt(SharedPreferences pref, String key, int value) {
        pref.edit().putInt(key, value).commit();
    }

    public static void increaseSettingInt(Context context, String key) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);

        increaseSettingInt(setting, key);
    }

    public static void increaseSettingInt(SharedPreferences pref, String key) {
        // A missing key starts at 0, so the first call stores 1; at Integer.MAX_VALUE the
        // increment wraps to Integer.MIN_VALUE.
        int value = pref.getInt(key, 0);
        ++value;
        pref.edit().putInt(key, value).commit();
    }

    public static void increaseSettingInt(SharedPreferences sharedPref, String key, int value) {
        // Adds value to the stored count, again starting from 0 when absent: stored 5 plus 3 gives
        // 8, and a negative value lowers it.
        int i = sharedPref.getInt(key, 0) + value;
        sharedPref.edit().putInt(key, i).commit();
    }

    public static int getSettingInt(Context context, String key, int defvalue) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.getInt(key, defvalue);
    }

    public static int getSettingInt(SharedPreferences pref, String key, int defvalue) {
        return pref.getInt(key, defvalue);
    }

    public static void setSettingFloat(Context context, String key, float value) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        setting.edit().putFloat(key, value).commit();
    }

    public static float getSettingFloat(Context context, String key, float defvalue) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.getFloat(key, defvalue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        setting.edit().putLong(key, value).commit();
    }

    public static void setSettingLong(SharedPreferences pref, String key, long value) {
        pref.edit().putLong(key, value).commit();
    }

    public static long getSettingLong(SharedPreferences pref, String key, long defvalue) {
        return pref.getLong(key, defvalue);
    }

    public static long getSettingLong(Context context, String key, long defvalue) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.getLong(key, defvalue);
    }

    public static void increaseSettingLong(SharedPreferences pref, String key, long value) {
        // The local named defValue holds the current stored long, or 0 if the key is absent;
        // stored 100 with value 25 commits 125.
        long defValue = pref.getLong(key, 0);
        defValue += value;
        pref.edit().putLong(key, defValue).commit();
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        setting.edit().remove(key).commit();
    }

    public static void removePreference(SharedPreferences pref, String key) {
        pref.edit().remove(key).commit();
    }

    public static void clearPreference(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        // clear() drops every key in this file, not only those written through this class.
        editor.clear();
        editor.commit();
    }

    public static void dumpDefaultPreference(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        dumpPreference(pref, "default preference:");

    }

    public static void dumpDefaultPreference(Context context, String file) {
        // A file name not yet used yields an empty preference set.
        SharedPreferences pref = context.getSharedPreferences(file, Context.MODE_PRIVATE);

        dumpPreference(pref, file);

    }

    private static void dumpPreference(SharedPreferences pref, String tag) {
        StringBuilder builder = new StringBuilder();
        // Layout is the tag on its own line, then one key:value line per entry in the map's
        // iteration order; values use their string form, so a string set prints as its collection
        // text.
        builder.append(tag).append("\n");
        Map<String, ?> all = pref.getAll();
        for (String key : all.keySet()) {
            builder.append(key).append(":").append(all.get(key)).append("\n");
        }

    }
}

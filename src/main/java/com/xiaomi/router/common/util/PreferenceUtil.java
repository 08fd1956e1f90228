/*
 * Wraps SharedPreferences access. Most methods read or write the default preferences of a context,
 * while a few take a SharedPreferences directly, and every write goes through apply(). Objects are
 * stored with Java serialization as Base64 strings and read back the same way. A static list of
 * PreferenceListener is kept, but listeners are called only by an explicit notifyListeners call,
 * not by the writes here. Many methods are aliases that forward with unchanged arguments.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.xiaomi.router.common.log.MyLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

public abstract class PreferenceUtil {
    /**
     * One list shared by the whole process; it holds strong references until removeListener is
     * called.
     */
    private static final ArrayList<PreferenceListener> listeners = new ArrayList<PreferenceListener>();

    public static final String COUNTRY_KEY = "country";

    public static void putLong2(final Context c, final String key, final long value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong(key, value).apply();
    }
    public static void putString2(final Context c, final String key, final String value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }

    @androidx.annotation.WorkerThread
    public static void putObject(Context context,String key,Object model){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);

            oos.writeObject(model);

            // Base64.DEFAULT adds line breaks, and getObject decodes with the same flag.
            putString2(context,key,new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();

        } finally{
            try {
                baos.close();
                if(oos != null)
                    oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addListener(final PreferenceListener listener) {
        listeners.add(listener);
    }

    public static void appendString(final SharedPreferences sp, final String key, final String append) {
        // A missing key starts from "", so the first call stores just the appended text.
        final String string = sp.getString(key, "");
        sp.edit().putString(key, string + append).apply();
    }

    public static void clearAll(final SharedPreferences p) {
        final SharedPreferences.Editor e = p.edit();
        // Removes every key in that preferences file, not only the default one.
        e.clear();
        e.apply();
    }

    public static void dumpDefault(final Context context) {
        dump(PreferenceManager.getDefaultSharedPreferences(context), "default preference:");
    }

    public static void dumpPreferences(final Context context, final String preference) {
        dump(context.getSharedPreferences(preference, Context.MODE_PRIVATE), preference);
    }

    /**
     * Builds one "key:value" line per entry under the name and sends it all to MyLog as a single
     * message.
     */
    private static void dump(final SharedPreferences sp, final String name) {
        final StringBuffer b = new StringBuffer();
        b.append(name);
        b.append("\n");
        final Map<String, ?> map = sp.getAll();
        for(final String key: map.keySet()) {
            final Object value = map.get(key);
            b.append(key);
            b.append(":");
            b.append(value);
            b.append("\n");
        }

        MyLog.log(b.toString());
    }

    public static long getLong2(final Context c, final String key, final long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getLong(key, defaultValue);
    }
    public static boolean getBoolean2(final Context c, final String key, final boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, defaultValue);
    }
    public static float getFloat2(final Context c, final String key, final float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getFloat(key, defaultValue);
    }
    public static int getInt2(final Context c, final String key, final int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(key, defaultValue);
    }
    public static long getLongWithDefault(final Context c, final String key, final long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getLong(key, defaultValue);
    }
    public static String getString3(final Context c, final String key, final String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, defaultValue);
    }

    public static boolean contains2(final Context c, final String key) {
        return PreferenceManager.getDefaultSharedPreferences(c).contains(key);
    }

    public static void incrementCount(final Context c, final String key) {
        increment(PreferenceManager.getDefaultSharedPreferences(c), key);
    }

    public static void increment(final SharedPreferences sp, final String key) {
        // A missing key counts from 0, so the first call stores 1.
        final int count = sp.getInt(key, 0);
        sp.edit().putInt(key, count + 1).apply();
    }

    public static void incrementBy(final SharedPreferences sp, final String key, final int increment) {
        final int count = sp.getInt(key, 0);
        sp.edit().putInt(key, count + increment).apply();
    }

    public static void incrementLongBy(final SharedPreferences sp, final String key, final long increment) {
        // Same as incrementBy but for long values, starting from 0 when the key is missing.
        final long count = sp.getLong(key, 0l);
        sp.edit().putLong(key, count + increment).apply();
    }

    public static void notifyListeners(final String key, final Object value) {
        // Listeners run on the caller's thread, in the order they were added.
        for(final PreferenceListener listener: listeners) {
            listener.onValueChanged(key, value);
        }
    }

    public static Object getObject(Context context, String key) {
        Object model = null;

        // A missing key gives null before any decoding.
        String mCryptograph = getString3(context, key, null);
        if(null == mCryptograph)
            return null;

        byte[] mBase64 = Base64.decode(mCryptograph,Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mBase64);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            // Any deserialization failure, such as changed class data, is printed and gives null.
            model = ois.readObject();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally{
            try {
                bais.close();
                if ((ois != null))
                    ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void removeListener(final PreferenceListener obToRm) {
        for(final PreferenceListener listener: listeners) {
            // Compares by identity, and only the first match is removed; breaking right after the
            // removal stops iteration over the list it just changed.
            if(listener == obToRm) {
                listeners.remove(listener);
                break;
            }
        }
    }

    public static void remove2(final Context context, final String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public static void saveLong(final Context c, final String key, final long value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong(key, value).apply();
    }
    public static void putBoolean2(final Context c, final String key, final boolean value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, value).apply();
    }
    public static void putFloat2(final Context c, final String key, final float value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putFloat(key, value).apply();
    }
    public static void putInt2(final Context c, final String key, final int value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt(key, value).apply();
    }
    public static void putIntDirect(final SharedPreferences sp, final String key, final int value) {
        sp.edit().putInt(key, value).apply();
    }


    public static boolean getBoolean(final Context c, final String key, final boolean defaultValue) {
        return getBoolean2(c, key, defaultValue);
    }
    public static void putBoolean(final Context c, final String key, final boolean value) {
        putBoolean2(c, key, value);
    }
    public static int getInt(final Context c, final String key, final int defaultValue) {
        return getInt2(c, key, defaultValue);
    }
    public static void putInt(final Context c, final String key, final int value) {
        putInt2(c, key, value);
    }
    public static void putInt3(final Context c, final String key, final int value) {
        putInt2(c, key, value);
    }
    /**
     * This overload takes a SharedPreferences, so it writes to that file rather than to the
     * default preferences.
     */
    public static void putInt2(final SharedPreferences sp, final String key, final int value) {
        putIntDirect(sp, key, value);
    }
    public static long getLong(final Context c, final String key, final long defaultValue) {
        return getLong2(c, key, defaultValue);
    }
    public static void putLong(final Context c, final String key, final long value) {
        putLong2(c, key, value);
    }
    public static String getString(final Context c, final String key, final String defaultValue) {
        return getString3(c, key, defaultValue);
    }
    public static void putString(final Context c, final String key, final String value) {
        putString2(c, key, value);
    }
    public static boolean contains(final Context c, final String key) {
        return contains2(c, key);
    }
    public static void remove(final Context c, final String key) {
        remove2(c, key);
    }

    /**
     * increaseCount and addCount forward to increment and incrementBy.
     */
    public static void increaseCount(final SharedPreferences sp, final String key) {
        increment(sp, key);
    }
    public static void addCount(final SharedPreferences sp, final String key, final int increment) {
        incrementBy(sp, key, increment);
    }

    public interface PreferenceListener {
        void onValueChanged(String key, Object value);
    }
}

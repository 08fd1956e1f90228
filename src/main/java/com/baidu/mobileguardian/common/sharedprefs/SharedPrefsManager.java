/*
 * Routes typed reads and writes of named preference files to one of two backends, chosen on each
 * call by the isSignProcess flag: SharedPrefsHelper when it is set, SharedPrefsProvider otherwise.
 * getInstance creates one shared instance on first use, so every caller of that instance shares
 * the flag. Each put and get method logs the file name, key and value at debug level, then passes
 * its arguments through unchanged. Getters return the backend's result as is.
 */
package com.baidu.mobileguardian.common.sharedprefs;

import android.content.Context;

import com.baidu.mobileguardian.common.utils.GuardianLog;

public class SharedPrefsManager {


    /**
     * Volatile so that a thread which sees a non-null reference in the unlocked first check also
     * sees a fully constructed object.
     */
    private volatile static SharedPrefsManager instance;

    /**
     * Read at the start of each put and get to pick the backend, and shared by all callers because
     * the instance is shared.
     */
    private boolean isSignProcess;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static SharedPrefsManager getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsManager.class) {
                if (instance == null) {
                    instance = new SharedPrefsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Despite its name, defValue here and in the other put methods is the value written, not a
     * fallback.
     */
    public void putInt(Context context, String prefsName, String key, int defValue) {


        GuardianLog.logDebug("SharedPrefsManager", "putInt sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);


        if (isSignProcess) {
            SharedPrefsHelper.putInt(context, prefsName, key, defValue);
        } else {
            SharedPrefsProvider.putInt(context, prefsName, key, defValue);
        }
    }

    public void putLong(Context context, String prefsName, String key, long defValue) {


        GuardianLog.logDebug("SharedPrefsManager", "putLong sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);

        if (isSignProcess) {
            SharedPrefsHelper.putLong(context, prefsName, key, defValue);
        } else {
            SharedPrefsProvider.putLong(context, prefsName, key, defValue);
        }
    }


    public void putString(Context context, String prefsName, String key, String defValue) {

        GuardianLog.logDebug("SharedPrefsManager", "putString sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);

        if (isSignProcess) {
            SharedPrefsHelper.putString(context, prefsName, key, defValue);
        } else {
            SharedPrefsProvider.putString(context, prefsName, key, defValue);
        }
    }


    public void putBoolean(Context context, String prefsName, String key,
                           boolean defValue) {
        GuardianLog.logDebug("SharedPrefsManager", "putBoolean sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);

        if (isSignProcess) {
            SharedPrefsHelper.putBoolean(context, prefsName, key, defValue);
        } else {
            SharedPrefsProvider.putBoolean(context, prefsName, key, defValue);
        }
    }


    // GET
    public int getInt(Context context, String prefsName, String key, int defValue) {

        // In every getter the logged value is the default passed in, not the value the backend
        // returns.
        GuardianLog.logDebug("SharedPrefsManager", "getInt sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);
        if (isSignProcess) {
            return SharedPrefsHelper.getInt(context, prefsName, key, defValue);
        } else {
            return SharedPrefsProvider.getInt(context, prefsName, key, defValue);
        }
    }

    public long getLong(Context context, String prefsName, String key, long defValue) {
        GuardianLog.logDebug("SharedPrefsManager", "getLong sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);
        if (isSignProcess) {
            return SharedPrefsHelper.getLong(context, prefsName, key, defValue);
        } else {
            return SharedPrefsProvider.getLong(context, prefsName, key, defValue);
        }
    }


    /**
     * A null defValue is passed on to the backend unchanged and appears as "null" in the log
     * through string concatenation.
     */
    public String getString(Context context, String prefsName, String key, String defValue) {
        GuardianLog.logDebug("SharedPrefsManager", "getString sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);
        if (isSignProcess) {
            return SharedPrefsHelper.getString(context, prefsName, key, defValue);
        } else {
            return SharedPrefsProvider.getString(context, prefsName, key, defValue);
        }
    }


    public boolean getBoolean(Context context, String prefsName, String key,
                              final boolean defValue) {
        GuardianLog.logDebug("SharedPrefsManager", "getBoolean sIsSignProcess =" + isSignProcess + ", prefsFile =  " + prefsName + ", key = " + key + ", value =" + defValue);

        if (isSignProcess) {
            return SharedPrefsHelper.getBoolean(context, prefsName, key, defValue);
        } else {
            return SharedPrefsProvider.getBoolean(context, prefsName, key, defValue);
        }
    }


}

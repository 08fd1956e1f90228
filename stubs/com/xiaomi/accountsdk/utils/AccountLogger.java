// Stands in for com.xiaomi.accountsdk.utils.AccountLogger of the Xiaomi account SDK (served by no
// registry): the account UI's log, written to logcat.
package com.xiaomi.accountsdk.utils;

import android.util.Log;

public final class AccountLogger {
    private AccountLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

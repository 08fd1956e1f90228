/*
 * Static logging front end that hands each message, with a Log priority, to a replaceable
 * LogPrinter. The default printer sends everything to Log.d regardless of priority.
 */
package com.xiaomi.phonenum.utils;

import android.util.Log;

public class PhoneLog {
    private static volatile LogPrinter printer = new LogPrinter() {
        @Override
        public void print(int priority, String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void print(int priority, String tag, String msg, Throwable tr) {
            Log.d(tag, msg, tr);
        }
    };

    /**
     * Called by LoggerRegistry.setLogger. The field is volatile, so the new printer becomes
     * visible to all threads.
     */
    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void info(String tag, String msg) {
        printer.print(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        printer.print(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        printer.print(Log.ERROR, tag, msg, tr);
    }
}

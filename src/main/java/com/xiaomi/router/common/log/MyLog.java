/*
 * Writes app log lines to android.util.Log under the shared tag or a given one, after a level
 * check, pattern formatting and appending the stack of a trailing Throwable. Every public logging
 * method funnels into print, which calls format; the methods differ only in priority, tag and
 * message. Named timers live in two SparseArrays keyed by an increasing id, guarded by the class
 * lock.
 */
package com.xiaomi.router.common.log;

import android.util.Log;
import android.util.SparseArray;

import java.util.IllegalFormatException;

import org.slf4j.helpers.MessageFormatter;

/**
 * The app's plain logger on top of android.util.Log. Messages take either String.format patterns
 * ("%s") or slf4j patterns ("{}"); a Throwable as the last argument is logged with its stack.
 */
public class MyLog {

    public static final String TAG = "MiWiFi";

    /**
     * Volatile so a level set on one thread is seen by logging on others; with the default INFO,
     * verbose and debug calls print nothing.
     */
    private static volatile int logLevel = Log.INFO;

    /**
     * Both arrays share the same ids and are only touched inside the synchronized timer methods.
     */
    private static final SparseArray<Long> timerStarts = new SparseArray<Long>();
    private static final SparseArray<String> timerNames = new SparseArray<String>();
    private static int nextTimerId = 1;

    private MyLog() {
    }

    /** Messages below this android.util.Log priority are dropped; 0 lets all through. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void verbose(String format, Object... args) {
        print(Log.VERBOSE, TAG, format, args);
    }

    public static void debug(String format, Object... args) {
        print(Log.DEBUG, TAG, format, args);
    }

    public static void d(String format, Object... args) {
        print(Log.DEBUG, TAG, format, args);
    }

    public static void debugFormat(String format, Object... args) {
        print(Log.DEBUG, TAG, format, args);
    }

    public static void info(String format, Object... args) {
        print(Log.INFO, TAG, format, args);
    }

    public static void log(String format, Object... args) {
        print(Log.INFO, TAG, format, args);
    }

    public static void logFormat(String format, Object... args) {
        print(Log.INFO, TAG, format, args);
    }

    public static void logDetail(String format, Object... args) {
        print(Log.INFO, TAG, format, args);
    }

    public static void logMessage(String message) {
        // No arguments are passed, so format returns the message untouched and any '%' or '{}' in
        // it prints literally.
        print(Log.INFO, TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void errorWithTag(String tag, String message, Throwable t) {
        print(Log.ERROR, tag, message, t);
    }

    public static void warn(String format, Object... args) {
        print(Log.WARN, TAG, format, args);
    }

    public static void error(String format, Object... args) {
        print(Log.ERROR, TAG, format, args);
    }

    public static void e(String format, Object... args) {
        print(Log.ERROR, TAG, format, args);
    }

    public static void exception(String message, Throwable t) {
        print(Log.ERROR, TAG, message, t);
    }

    public static void e(Throwable t) {
        print(Log.ERROR, TAG, "Exception", t);
    }

    public static void error(Throwable t) {
        print(Log.ERROR, TAG, "Exception", t);
    }

    public static void logException(String message, Throwable t) {
        print(Log.ERROR, TAG, message, t);
    }

    public static void logException(Throwable t) {
        print(Log.ERROR, TAG, "Exception", t);
    }

    public static void logThrowable(Throwable t) {
        print(Log.ERROR, TAG, "Throwable", t);
    }

    /** Starts a named timer; pass the id to {@link #stopTimer(int)} to log the time spent. */
    public static synchronized int startTimer(String name) {
        int id = nextTimerId++;
        timerStarts.put(id, System.currentTimeMillis());
        timerNames.put(id, name);
        print(Log.DEBUG, TAG, "timer {} started", name);
        return id;
    }

    public static synchronized void stopTimer(int id) {
        // An id that was never issued or was already stopped logs a warning; stopping removes both
        // entries, so a second stop warns too.
        Long start = timerStarts.get(id);
        if (start == null) {
            print(Log.WARN, TAG, "unknown timer {}", id);
            return;
        }
        String name = timerNames.get(id);
        timerStarts.remove(id);
        timerNames.remove(id);
        // Wall-clock difference: started at 1000 and stopped at 1250, this logs 250ms.
        print(Log.DEBUG, TAG, "timer {} spent {}ms", name, System.currentTimeMillis() - start);
    }

    static String format(String format, Object... args) {
        if (format == null) {
            format = "null";
        }
        // Without arguments the pattern is not parsed at all.
        if (args == null || args.length == 0) {
            return format;
        }
        // Any '{}' picks slf4j substitution, even if the text also holds '%' specifiers.
        if (format.contains("{}")) {
            return MessageFormatter.arrayFormat(format, args).getMessage();
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // A pattern that String.format rejects is printed raw rather than throwing out of the
            // logging call.
            return format;
        }
    }

    private static void print(int priority, String tag, String format, Object... args) {
        if (priority < logLevel) {
            return;
        }
        Throwable t = null;
        // The Throwable stays in args too, so it can still fill a placeholder. Its stack goes
        // after the text: error("{} failed", url, e) gives the formatted line, a newline and e's
        // stack trace.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            t = (Throwable) args[args.length - 1];
        }
        String msg = format(format, args);
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, msg);
    }
}

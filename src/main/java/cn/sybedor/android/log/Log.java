/*
 * Static wrappers over android.util.Log: each short-named method hands tag and message straight to
 * the platform, each long-named method calls its short twin, and every logging method returns the
 * int the platform call gave back.
 */
package cn.sybedor.android.log;

/**
 * The service's log: writes to the Android log, under the two naming styles the code uses
 * (d/i/w/e/v and debug/info/warn/error/verbose).
 */
public final class Log {

    /**
     * No instances; every member is static.
     */
    private Log() {
    }

    public static int v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches the platform
        // logger.
        return android.util.Log.v(tag, String.valueOf(msg));
    }

    public static int v(String tag, String msg, Throwable tr) {
        return android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }

    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    /**
     * The trace is built into the message text and logged at debug level; a null throwable gives
     * an empty message.
     */
    public static int d(String tag, Throwable tr) {
        return android.util.Log.d(tag, android.util.Log.getStackTraceString(tr));
    }

    public static int w(String tag, Throwable tr) {
        // Unlike d(tag, tr), this hands the throwable itself to the platform's w(tag, tr).
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * The long names add no behaviour of their own, so a change to v, d, i, w or e reaches both
     * naming styles.
     */
    public static int verbose(String tag, String msg) {
        return v(tag, msg);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return v(tag, msg, tr);
    }

    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return d(tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return i(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return w(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }

    public static int logException(String tag, Throwable tr) {
        // The message is the throwable's toString, or "null" when there is none, and the throwable
        // also goes along for its trace.
        return e(tag, tr == null ? "null" : tr.toString(), tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}

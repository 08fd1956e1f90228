/*
 * Wraps SLF4J loggers behind static methods: a shared default logger, per-tag loggers fetched on
 * demand, and a separate performance logger that times named operations. init must run before
 * anything else, because it creates the log directory and assigns logger, performanceLogger and
 * timers, which the other methods dereference. The numbered methods do the work, grouped by level,
 * and each suffix has the same meaning at every level. The overloaded names at the end only
 * forward to them. Timing for a tag runs as startTiming, any number of logStep calls, then
 * endTiming.
 */
package com.xiaomi.router.common.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装对Slf4j log的初始化
 */
public class RouterLog {

    /**
     * Name of the shared logger; a tag equal to it, ignoring case, or an empty tag routes a call
     * back to that logger instead of a per-tag one.
     */
    public static String DEFAULT_TAG = "XmRouter";
    public static String PERFORMANCE_TAG = "XmRouterPerformance";

    private static Logger logger;
    private static Logger performanceLogger;

    /**
     * Maps a timing tag to its timestamps in milliseconds: the start time first, then one entry
     * per step or end. A ConcurrentHashMap lets tags be put and removed from different threads.
     */
    private static Map<String, List<Long>> timers;

    private RouterLog() {

    }

    /**
     * Assigns every static field, so no logging or timing call works before this has run once.
     */
    public static void init(String logDir) {
        ensureLogDir(logDir);
        logger = LoggerFactory.getLogger(DEFAULT_TAG);
        performanceLogger = LoggerFactory.getLogger(PERFORMANCE_TAG);

        timers = new ConcurrentHashMap<String, List<Long>>();
    }

    /**
     * Starting a tag that is already running replaces its list, which discards its earlier steps
     * and its start time.
     */
    public static void startTiming(String tag, String msg) {
        List<Long> logs = new ArrayList<Long>();
        logs.add(System.currentTimeMillis());
        timers.put(tag, logs);

        StringBuilder sb = new StringBuilder(tag);
        sb.append(" ").append(msg);

        performanceLogger.info(sb.toString());
    }

    /**
     * Each step's spend is measured from the previously recorded time, not from the start; for
     * example, starting at 1000 and stepping at 1250 logs spend: 250ms. An unknown tag only gets a
     * warning and records nothing.
     */
    public static void logStep(String tag, String msg) {
        List<Long> logs = timers.get(tag);
        if (logs == null) {
            performanceLogger.warn("not exist key: " + tag);
            return;
        }

        long current = System.currentTimeMillis();
        logs.add(current);
        StringBuilder sb = new StringBuilder(tag).append(" ").append(msg)
                .append(" spend: ").append(current - logs.get(logs.size() - 2)).append("ms");
        performanceLogger.info(sb.toString());
    }

    /**
     * Removes the tag so it can be started again. Continuing the example, ending at 1400 logs
     * spend: 150ms total: 400ms. A tag that was never started, or has already ended, only gets a
     * warning.
     */
    public static void endTiming(String tag, String msg) {
        List<Long> logs = timers.remove(tag);
        if (logs == null) {
            performanceLogger.warn("not exist key: " + tag);
            return;
        }

        long current = System.currentTimeMillis();
        logs.add(current);
        StringBuilder sb = new StringBuilder(tag).append(" ").append(msg)
                .append(" spend: ").append(current - logs.get(logs.size() - 2)).append("ms")
                .append(" total: ").append(current - logs.get(0)).append("ms");
        performanceLogger.info(sb.toString());
    }

    /**
     * The suffixes mean the same at every level: 2 is tag and message, 3 message only, 4 message
     * and throwable, 5 tag, message and throwable, 6 a format with varargs, 7 a format with two
     * arguments, 8 a format with one argument, and 9 a throwable alone (error and warn only).
     */
    public static void debug2(String tag, String msg) {
        debugTo(tag, msg, null);
    }

    public static void debug3(String msg) {
        debugTo(DEFAULT_TAG, msg, null);
    }

    public static void debug5(String tag, String msg, Throwable t) {
        debugTo(tag, msg, t);
    }

    public static void debug4(String msg, Throwable t) {
        debugTo(DEFAULT_TAG, msg, t);
    }

    /**
     * LoggerFactory is asked for the named logger on each call with a custom tag; nothing here
     * caches it.
     */
    private static void debugTo(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || DEFAULT_TAG.equalsIgnoreCase(tag)) {
            logger.debug(msg, t);
        } else {
            LoggerFactory.getLogger(tag).debug(msg, t);
        }
    }

    /**
     * Although the parameter is called tag, it is passed as the SLF4J format string to the default
     * logger. The 6, 7 and 8 forms never route by tag, and SLF4J fills {} placeholders from the
     * arguments.
     */
    public static void debug6(String tag, Object... args) {

        logger.debug(tag, args);

    }

    public static void debug8(String tag, Object args) {

        logger.debug(tag, args);

    }

    public static void debug7(String tag, Object args, Object args2) {

        logger.debug(tag, args, args2);

    }


    public static void error2(String tag, String msg) {
        errorTo(tag, msg, null);
    }

    public static void error3(String msg) {
        errorTo(DEFAULT_TAG, msg, null);
    }

    /** Same as {@link #error(String, Object)}: a "{}" format and its argument. */
    public static void error3(String format, Object arg) {
        error(format, arg);
    }

    public static void error5(String tag, String msg, Throwable t) {
        errorTo(tag, msg, t);
    }


    public static void error4(String msg, Throwable t) {
        errorTo(DEFAULT_TAG, msg, t);
    }

    /**
     * Logs the fixed message Throwable, so the stack trace carries all the detail.
     */
    public static void error9(Throwable t) {
        errorTo(DEFAULT_TAG, "Throwable", t);
    }

    /**
     * Uses the same routing rule as debugTo: an empty tag or the default tag goes to the shared
     * logger, and any other tag gets its own named logger.
     */
    private static void errorTo(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || DEFAULT_TAG.equalsIgnoreCase(tag)) {
            logger.error(msg, t);
        } else {
            LoggerFactory.getLogger(tag).error(msg, t);
        }
    }

    public static void error6(String tag, Object... args) {

        logger.error(tag, args);

    }

    public static void error8(String tag, Object args) {

        logger.error(tag, args);

    }

    public static void error7(String tag, Object args, Object args2) {

        logger.error(tag, args, args2);

    }


    public static void info2(String tag, String msg) {
        infoTo(tag, msg, null);
    }

    public static void info3(String msg) {
        infoTo(DEFAULT_TAG, msg, null);
    }

    public static void info5(String tag, String msg, Throwable t) {
        infoTo(tag, msg, t);
    }

    public static void info4(String msg, Throwable t) {
        infoTo(DEFAULT_TAG, msg, t);
    }


    private static void infoTo(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || DEFAULT_TAG.equalsIgnoreCase(tag)) {
            logger.info(msg, t);
        } else {
            LoggerFactory.getLogger(tag).info(msg, t);
        }
    }

    public static void info6(String tag, Object... args) {

        logger.info(tag, args);

    }

    public static void info8(String tag, Object args) {

        logger.info(tag, args);

    }

    public static void info7(String tag, Object args, Object args2) {

        logger.info(tag, args, args2);

    }

    public static void trace2(String tag, String msg) {
        traceTo(tag, msg, null);
    }

    public static void trace3(String msg) {
        traceTo(DEFAULT_TAG, msg, null);
    }

    public static void trace5(String tag, String msg, Throwable t) {
        traceTo(tag, msg, t);
    }

    public static void trace4(String msg, Throwable t) {
        traceTo(DEFAULT_TAG, msg, t);
    }

    private static void traceTo(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || DEFAULT_TAG.equalsIgnoreCase(tag)) {
            logger.trace(msg, t);
        } else {
            LoggerFactory.getLogger(tag).trace(msg, t);
        }
    }

    public static void trace6(String tag, Object... args) {

        logger.trace(tag, args);

    }

    public static void trace8(String tag, Object args) {

        logger.trace(tag, args);

    }

    public static void trace7(String tag, Object args, Object args2) {

        logger.trace(tag, args, args2);

    }

    public static void warn9(Throwable t) {
        // Passes a null message, leaving the throwable as the only content of the entry.
        warnTo(DEFAULT_TAG, null, t);
    }

    public static void warn2(String tag, String msg) {
        warnTo(tag, msg, null);
    }

    public static void warn3(String msg) {
        warnTo(DEFAULT_TAG, msg, null);
    }

    public static void warn5(String tag, String msg, Throwable t) {
        warnTo(tag, msg, t);
    }

    public static void warn4(String msg, Throwable t) {
        warnTo(DEFAULT_TAG, msg, t);
    }

    private static void warnTo(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || DEFAULT_TAG.equalsIgnoreCase(tag)) {
            logger.warn(msg, t);
        } else {
            LoggerFactory.getLogger(tag).warn(msg, t);
        }
    }

    public static void warn6(String tag, Object... args) {

        logger.warn(tag, args);

    }

    public static void warn8(String tag, Object args) {

        logger.warn(tag, args);

    }

    public static void warn7(String tag, Object args, Object args2) {

        logger.warn(tag, args, args2);

    }


    // 在消息后附加调用处的文件名和行号
    private static String formatWithCaller(String msg) {

        // Index 0 is this method itself, so index 3 is the frame three calls above it; a stack
        // with fewer than four frames would throw ArrayIndexOutOfBoundsException.
        StackTraceElement stack[] = (new Throwable()).fillInStackTrace().getStackTrace();
        StackTraceElement caller = stack[3];
        return new StringBuffer().append(msg).append(" (").append(caller.getFileName()).append(": ")
                .append(caller.getLineNumber()).append(")").toString();


    }

    /**
     * mkdirs also creates missing parents. A failure is only reported through android.util.Log and
     * not thrown, so init goes on to fetch the loggers either way.
     */
    private static void ensureLogDir(String logDir) {
        File destDir = new File(logDir);
        if (!destDir.exists()) {
            if (destDir.mkdirs()) {
                Log.i("Success", "The Log Dir was successfully created! -" + destDir.getParent());
            } else {
                Log.e("Error", "The Log Dir can not be created!");
            }
        }
    }


    // The overloaded names by which callers reach the methods above.

    public static void debug(String msg) {
        debug3(msg);
    }

    /**
     * When both arguments are Strings, Java picks this overload over debug(String, Object) as the
     * more specific one, so debug("{}", "x") treats "{}" as a tag; the same holds for info, warn,
     * error and trace.
     */
    public static void debug(String tag, String msg) {
        debug2(tag, msg);
    }

    /**
     * A Throwable second argument selects this overload over the Object one, so it is logged as
     * the exception together with its stack trace.
     */
    public static void debug(String msg, Throwable t) {
        debug4(msg, t);
    }

    public static void debug(String tag, String msg, Throwable t) {
        debug5(tag, msg, t);
    }

    public static void debug(String format, Object arg) {
        debug8(format, arg);
    }

    public static void debug(String format, Object arg1, Object arg2) {
        debug7(format, arg1, arg2);
    }

    /**
     * Java chooses varargs only when no fixed-arity overload fits, for example with three or more
     * arguments or an explicit array.
     */
    public static void debug(String format, Object... args) {
        debug6(format, args);
    }

    public static void info(String msg) {
        info3(msg);
    }

    public static void info(String tag, String msg) {
        info2(tag, msg);
    }

    public static void info(String msg, Throwable t) {
        info4(msg, t);
    }

    public static void info(String tag, String msg, Throwable t) {
        info5(tag, msg, t);
    }

    public static void info(String format, Object arg) {
        info8(format, arg);
    }

    public static void info(String format, Object arg1, Object arg2) {
        info7(format, arg1, arg2);
    }

    public static void info(String format, Object... args) {
        info6(format, args);
    }

    public static void warn(String msg) {
        warn3(msg);
    }

    public static void warn(String tag, String msg) {
        warn2(tag, msg);
    }

    public static void warn(String msg, Throwable t) {
        warn4(msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        warn5(tag, msg, t);
    }

    public static void warn(String format, Object arg) {
        warn8(format, arg);
    }

    public static void warn(String format, Object arg1, Object arg2) {
        warn7(format, arg1, arg2);
    }

    public static void warn(String format, Object... args) {
        warn6(format, args);
    }

    public static void error(String msg) {
        error3(msg);
    }

    public static void error(String tag, String msg) {
        error2(tag, msg);
    }

    public static void error(String msg, Throwable t) {
        error4(msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        error5(tag, msg, t);
    }

    public static void error(String format, Object arg) {
        error8(format, arg);
    }

    public static void error(String format, Object arg1, Object arg2) {
        error7(format, arg1, arg2);
    }

    public static void error(String format, Object... args) {
        error6(format, args);
    }

    public static void trace(String msg) {
        trace3(msg);
    }

    public static void trace(String tag, String msg) {
        trace2(tag, msg);
    }

    public static void trace(String msg, Throwable t) {
        trace4(msg, t);
    }

    public static void trace(String tag, String msg, Throwable t) {
        trace5(tag, msg, t);
    }

    public static void trace(String format, Object arg) {
        trace8(format, arg);
    }

    public static void trace(String format, Object arg1, Object arg2) {
        trace7(format, arg1, arg2);
    }

    public static void trace(String format, Object... args) {
        trace6(format, args);
    }

    public static void error(Throwable t) {
        error9(t);
    }

    public static void warn(Throwable t) {
        warn9(t);
    }

    /**
     * These aliases all log at info on the default logger, with the first argument used as the
     * format.
     */
    public static void log(String format, Object... args) {
        info6(format, args);
    }

    public static void logFormat(String format, Object... args) {
        info6(format, args);
    }

    public static void logFormatArgs(String format, Object... args) {
        info6(format, args);
    }

    public static void logArgs(String format, Object... args) {
        info6(format, args);
    }

    public static void logMessage(String msg) {
        info3(msg);
    }

    public static void infoFormat(String format, Object... args) {
        info6(format, args);
    }

    public static void errorFormat(String format, Object... args) {
        error6(format, args);
    }

    /**
     * verbose maps to trace level, with the first argument used as the format.
     */
    public static void verbose(String format, Object... args) {
        trace6(format, args);
    }

    public static void i(String format, Object... args) {
        info6(format, args);
    }

    public static void d(String format, Object... args) {
        debug6(format, args);
    }

    /**
     * Routes to error6, so the first argument is a format on the default logger and never a tag.
     */
    public static void e(String format, Object... args) {
        error6(format, args);
    }

    public static void e(Throwable t) {
        error9(t);
    }

    /**
     * Like error(Throwable) and e(Throwable), this ends at error9 and logs under the default tag
     * with the fixed message Throwable.
     */
    public static void logException(Throwable t) {
        error9(t);
    }

    public static void exception(Throwable t) {
        error9(t);
    }

    /**
     * Logs at error level on the default logger, with msg as the text and t as the exception.
     */
    public static void logThrowable(String msg, Throwable t) {
        error4(msg, t);
    }
}

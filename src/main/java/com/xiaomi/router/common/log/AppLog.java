/*
 * Wraps SLF4J in static calls that send messages at five levels either to a shared default logger
 * or to a logger named by the caller's tag, and that time steps through a separate performance
 * logger. initialize must run first, because it creates the log directory, both shared loggers and
 * the timer map; until then any call that reaches logger, performanceLogger or timers throws
 * NullPointerException. The tagged, numbered and Throwable variants all pass through the private
 * logX helpers, while the Format variants go straight to the default logger. Timing under one key
 * follows startTimer, any number of lapTimer calls, then endTimer.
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
 * 日志记录
 *
 */
public class AppLog {

    /**
     * Public and mutable, but initialize names the cached logger after the value it has at that
     * moment, so a tag matching a later value still goes to the logger created under the old name.
     */
    public static String defaultTag = "XmRouter";

    private static Logger logger;

    public static String performanceTag = "XmRouterPerformance";
    private static Logger performanceLogger;

    /**
     * Maps a timer key to its timestamps in milliseconds: element 0 is the start, and each later
     * element is a lap or the end.
     */
    private static Map<String, List<Long>> timers;

    /**
     * delegate slf4j log
     */
    private AppLog() {
    }

    public static void debugTagged(String tag, String msg) {
        logDebug(tag, msg, null);
    }

    public static void debugTagged(String tag, String msg, Throwable t) {
        logDebug(tag, msg, t);
    }

    public static void errorTagged(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void errorTagged(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }

    public static void infoTagged(String tag, String msg) {
        logInfo(tag, msg, null);
    }

    public static void infoTagged(String tag, String msg, Throwable t) {
        logInfo(tag, msg, t);
    }

    public static void traceTagged(String tag, String msg) {
        logTrace(tag, msg, null);
    }

    public static void traceTagged(String tag, String msg, Throwable t) {
        logTrace(tag, msg, t);
    }

    public static void warnTagged(String tag, String msg) {
        logWarn(tag, msg, null);
    }

    public static void warnTagged(String tag, String msg, Throwable t) {
        logWarn(tag, msg, t);
    }

    private static void logDebug(String tag, String msg, Throwable t) {
        // A null or empty tag, or one equal to defaultTag ignoring case (for example "xmrouter"),
        // uses the cached logger; any other tag asks LoggerFactory for a logger of that name on
        // every call. The other four helpers apply the same rule.
        if (TextUtils.isEmpty(tag) || defaultTag.equalsIgnoreCase(tag)) {
            logger.debug(msg, t);
        } else {
            LoggerFactory.getLogger(tag).debug(msg,t);
        }
    }

    private static void logWarn(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || defaultTag.equalsIgnoreCase(tag)) {
            logger.warn(msg, t);
        } else {
            LoggerFactory.getLogger(tag).warn(msg, t);
        }
    }

    private static void logTrace(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || defaultTag.equalsIgnoreCase(tag)) {
            logger.trace(msg, t);
        } else {
            LoggerFactory.getLogger(tag).trace(msg, t);
        }
    }

    private static void logInfo(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || defaultTag.equalsIgnoreCase(tag)) {
            logger.info(msg, t);
        } else {
            LoggerFactory.getLogger(tag).info(msg, t);
        }
    }

    private static void logError(String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag) || defaultTag.equalsIgnoreCase(tag)) {
            logger.error(msg, t);
        } else {
            LoggerFactory.getLogger(tag).error(msg, t);
        }
    }

    /**
     * delegate slf4j trace
     */
    public static void trace2(String msg) {
        logTrace(defaultTag, msg, null);
    }

    /**
     * delegate slf4j trace(format, msg)
     */
    public static void traceFormat(String format, Object msg) {
        // Format variants skip the tag check and always use the default logger, leaving SLF4J to
        // fill the "{}" placeholders from the arguments.
        logger.trace(format, msg);
    }

    /**
     * delegate slf4j trace(format, msg)
     */
    public static void traceFormat(String format, Object msg0, Object msg1) {
        logger.trace(format, msg0, msg1);
    }

    /**
     * delegate slf4j trace(format, msg)
     */
    public static void traceFormat(String format, Object... msgs) {
        logger.trace(format, msgs);
    }

    /**
     * delegate slf4j trace
     */
    public static void traceThrowable(String msg, Throwable throwable) {
        logTrace(defaultTag, msg, throwable);
    }

    /**
     * delegate slf4j warn
     */
    public static void warn2(String msg) {
        logWarn(defaultTag, msg, null);
    }

    /**
     * delegate slf4j warn(format, msg)
     */
    public static void warnFormat(String format, Object msg) {
        logger.warn(format, msg);
    }

    /**
     * delegate slf4j warn(format, msgs..)
     */
    public static void warnFormat(String format, Object msg0, Object msg1) {
        logger.warn(format, msg0, msg1);
    }

    /**
     * delegate slf4j warn(format, msgs..)
     */
    public static void warnFormat(String format, Object... msgs) {
        logger.warn(format, msgs);
    }


    /**
     * delegate slf4j warn
     */
    public static void warnThrowable(String msg, Throwable throwable) {
        logWarn(defaultTag, msg, throwable);
    }

    /**
     * delegate slf4j warn
     */
    public static void warnThrowable(Throwable throwable) {
        // Logs the throwable with a null message rather than a text.
        logWarn(defaultTag, null, throwable);
    }

    /**
     * delegate slf4j debug
     */
    public static void debug2(String msg) {
        logDebug(defaultTag, msg, null);
    }

    /**
     * delegate slf4j debug
     */
    public static void debugFormat(String format, Object msg) {
        logger.debug(format, msg);
    }

    /**
     * delegate slf4j debug
     */
    public static void debugFormat(String format, Object msg0, Object msg1) {
        logger.debug(format, msg0, msg1);
    }

    /**
     * delegate slf4j debug
     */
    public static void debugFormat(String format, Object... msgs) {
        logger.debug(format, msgs);
    }

    public static void debugThrowable(String msg, Throwable throwable) {
        logDebug(defaultTag, msg, throwable);
    }

    /**
     * delegate slf4j error
     */
    public static void error2(String msg) {
        logError(defaultTag, msg, null);
    }

    /**
     * delegate slf4j error(format, msg)
     */
    public static void errorFormat(String format, Object msg) {
        logger.error(format, msg);
    }

    /**
     * delegate slf4j error(format, msg0, msg1)
     */
    public static void errorFormat(String format, Object msg0, Object msg1) {
        logger.error(format, msg0, msg1);
    }

    /**
     * delegate slf4j error(format, msgs)
     */
    public static void errorFormat(String format, Object... msgs) {
        logger.error(format, msgs);
    }

    /**
     * delegate slf4j error
     */
    public static void errorThrowable(String msg, Throwable throwable) {
        logError(defaultTag, msg, throwable);
    }

    /**
     * delegate slf4j error
     */
    public static void errorThrowable(Throwable throwable) {
        // Supplies the fixed text "Throwable" as the message, so the entry still has a message
        // beside the stack trace.
        logError(defaultTag, "Throwable", throwable);
    }

    /**
     * delegate slf4j info
     */
    public static void info2(String msg) {
        logInfo(defaultTag, msg, null);
    }

    /**
     * delegate slf4j info(format, msg)
     */
    public static void infoFormat(String format, Object msg) {
        logger.info( format, msg);
    }

    /**
     * delegate slf4j info(format, msg0, msg1)
     */
    public static void infoFormat(String format, Object msg0, Object msg1) {
        logger.info(format, msg0, msg1);
    }

    /**
     * delegate slf4j info(format, msgs)
     */
    public static void infoFormat(String format, Object... msgs) {
        logger.info(format, msgs);
    }

    /**
     * delegate slf4j info
     */
    public static void infoThrowable(String msg, Throwable throwable) {
        logInfo(defaultTag, msg, throwable);
    }


    /**
     * 附加呼叫者文件名和所在行数
     */
    private static String withCallerInfo(String msg) {
        // Element 0 of the captured trace is this method itself, so element 3 is the frame three
        // calls above it, and its file and line produce text like "msg (Foo.java: 42)". Calling
        // this from a different depth reports a different frame, and a stack shorter than four
        // frames throws ArrayIndexOutOfBoundsException.
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.fillInStackTrace().getStackTrace();
        StringBuffer logMsg = new StringBuffer();
        logMsg.append(msg).append(" (").append(stackElements[3].getFileName()).append(": ").append(stackElements[3].getLineNumber()).append(")");
        return logMsg.toString();
    }

    private static void ensureLogDir(String logDir) {
        File logDirFile = new File(logDir);
        // The directory is created only when it is missing, and a failed mkdirs is only reported
        // to the Android log, so initialize carries on either way.
        if (!logDirFile.exists()) {
            if (!logDirFile.mkdirs()) {
                Log.e("Error", "The Log Dir can not be created!");
            } else {
                // The success message prints the parent path, not the created directory.
                Log.i("Success","The Log Dir was successfully created! -" + logDirFile.getParent());
            }
        }
    }

    public static void initialize(String logDir) {
        ensureLogDir(logDir);
        logger = LoggerFactory.getLogger(defaultTag);
        performanceLogger = LoggerFactory.getLogger(performanceTag);
        // Calling initialize again replaces the map and drops any running timers. Only the map is
        // concurrent; each key's timestamp list is a plain ArrayList.
        timers = new ConcurrentHashMap<>();
    }

    public static void startTimer(String key, String msg) {
        List<Long> list = new ArrayList<>();
        list.add(System.currentTimeMillis());
        // put replaces any list already stored under the same key, so starting a running key again
        // restarts it from the new time.
        timers.put(key, list);
        StringBuilder sb = new StringBuilder(key).append(" ").append(msg);
        performanceLogger.info(sb.toString());
    }

    public static void lapTimer(String key, String msg) {
        List<Long> list = timers.get(key);
        if (list == null) {
            // A key that was never started, or was already ended, only produces a warning, and
            // nothing is recorded.
            performanceLogger.warn("not exist key: " + key);
            return;
        }
        long currentTime = System.currentTimeMillis();
        list.add(currentTime);
        StringBuilder sb = new StringBuilder(key).append(" ").append(msg)
                .append(" spend: ").append(currentTime - list.get(list.size() - 2)).append("ms");
        performanceLogger.info(sb.toString());
    }

    public static void endTimer(String key, String msg) {
        // remove ends the timing for this key, so a later lapTimer or endTimer on the same key
        // only warns until startTimer is called again.
        List<Long> list = timers.remove(key);
        if (list == null) {
            performanceLogger.warn("not exist key: " + key);
            return;
        }
        long currentTime = System.currentTimeMillis();
        list.add(currentTime);
        // spend is measured from the last timestamp and total from element 0. For example, with
        // [1000, 1250] and an end at 1600, the log shows "spend: 350ms total: 600ms".
        StringBuilder sb = new StringBuilder(key).append(" ").append(msg)
                .append(" spend: ").append(currentTime - list.get(list.size() - 2)).append("ms")
                .append(" total: ").append(currentTime - list.get(0)).append("ms");
        performanceLogger.info(sb.toString());
    }
}

/*
 * Timestamps debug messages on the calling thread, then writes them on one background worker,
 * either only to logcat or to logcat and a daily text file. init must run first: it stores the
 * context and log name, configures microlog4android and creates the processor, and until then log
 * silently drops every message because processor is null. Each log call appends a LogData to the
 * shared synchronized pendingLogs list and queues a task that drains the whole list. So one task
 * can write entries queued by other calls, and later tasks may find the list empty. Before writing
 * to a file, the task deletes daily files more than two days old.
 */
package com.xiaomi.router.common.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.log.SerializedAsyncTaskProcessor.SerializedAsyncTask;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MiLiaoDebugLog {

    static String tag = "XiaomiRouter";

    public static String getLogName() {
        return logName;
    }

    /**
     * Used both as the directory name under external storage (getLogFile) and as the prefix of
     * each daily file name (logName + yyyy-MM-dd + ".txt").
     */
    public static String logName;

    /**
     * SimpleDateFormat is not thread-safe, and log can be called from any thread, so every use is
     * wrapped in synchronized (timeFormat). dayFormat is used only inside the worker task.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");


    private static SerializedAsyncTaskProcessor processor;
    private static Context appContext;
    private static String packageName;

    static Logger logger;

    /**
     * Resolves the log directory against the external storage root on each call, so it follows the
     * current logName.
     */
    public static File getLogFile() {
        File logDir = new File(Environment.getExternalStorageDirectory(), logName);
        return logDir;
    }

    /**
     * The context is reduced to the application context, so the static field does not hold an
     * Activity. The processor is created with daemon true, so its worker thread does not keep the
     * process alive.
     */
    public static void init(Context ctx, String logName) {
        appContext = ctx.getApplicationContext();
        MiLiaoDebugLog.logName = logName;
        PropertyConfigurator configurator = PropertyConfigurator.getConfigurator(appContext);
        // logger configuration resource
        configurator.configure(2131034114);
        logger = LoggerFactory.getLogger();
        logger.setClientID(tag);
        processor = new SerializedAsyncTaskProcessor(true);
        packageName = ctx.getPackageName();
    }

    static class LogData {
        public String time;
        public String message;
        public Throwable throwable;
    }

    /**
     * Shared between callers, which add to it, and the worker, which removes entries from the
     * front in arrival order. The synchronized wrapper keeps each single add or remove atomic.
     */
    static List<LogData> pendingLogs = Collections.synchronizedList(new ArrayList<LogData>());

    /**
     * The time is taken here rather than on the worker, so each entry shows when it was logged,
     * not when it was written.
     */
    public static void log(String message, Throwable throwable) {
        if (processor != null) {
            LogData logData = new LogData();
            synchronized (timeFormat) {
                logData.time = timeFormat.format(new Date());
            }
            logData.message = message;
            logData.throwable = throwable;
            pendingLogs.add(logData);
            processor.execute(new SerializedAsyncTask() {
                @Override
                public void doInBackground() {
                    // An earlier task may already have drained the entries this task was queued
                    // for.
                    if (pendingLogs.isEmpty()) {
                        return;
                    }
                    try {
                        // in these modes entries only go to logcat, not to the log file
                        if (DisplayUtil.isLogcatOnly() || DisplayUtil.isFileLogDisabled()) {
                            while (!pendingLogs.isEmpty()) {
                                LogData logData = pendingLogs
                                        .remove(0);
                                Log.v(tag, logData.message, logData.throwable);
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        // Entries stay pending when the mode check throws, and the next queued
                        // task retries them.
                        return;
                    }

                    try {
                        final long currentTimeMillis = System.currentTimeMillis();
                        // 172,800,000 ms. A file is deleted only once now is strictly past its
                        // day's midnight plus this. So a file named for the day before yesterday
                        // goes any time after midnight today, and yesterday's file stays.
                        final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000;
                        File dir = getLogFile();
                        if (dir.isDirectory()) {
                            // drop daily log files older than two days
                            File[] deleteFiles = dir.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    if (filename.endsWith(".txt")) {
                                        try {
                                            // Only the leading part has to parse as yyyy-MM-dd. A
                                            // .txt name that does not start with a date throws
                                            // ParseException and is kept.
                                            long logTimeMillis = dayFormat
                                                    .parse(
                                                            filename.substring(0, filename.length() - 4))
                                                    .getTime();
                                            return currentTimeMillis - logTimeMillis > TWO_DAYS;
                                        } catch (ParseException ex) {
                                            return false;
                                        }
                                    }
                                    return false;
                                }
                            });
                            if (deleteFiles != null) {
                                for (File file : deleteFiles) {
                                    file.delete();
                                }
                            }
                        } else {
                            dir.mkdirs();
                        }

                        String currentDate = dayFormat.format(new Date(currentTimeMillis));
                        String logFilename = logName + currentDate + ".txt";

                        // This relies on the configured first appender being a FileAppender. If
                        // the cast or open fails, the outer catch reports it to logcat, and the
                        // undrained entries wait for the next task.
                        FileAppender fileAppender = (FileAppender) logger
                                .getAppender(0);
                        fileAppender.setFileName(logFilename);
                        fileAppender.setAppend(true);
                        fileAppender.open();
                        // The appender is opened once per batch and closed after it. Each entry
                        // goes to the file and is also echoed to logcat at debug level.
                        while (!pendingLogs.isEmpty()) {
                            LogData logData = pendingLogs.remove(0);
                            String logText = String.format("%1$s %2$s %3$s", logData.time, logData.message, stackTraceToString(logData.throwable));
                            logger.debug(logText, logData.throwable);
                            Log.d(tag, logData.message, logData.throwable);
                        }
                        fileAppender.close();
                    } catch (Exception ex) {
                        // try to log it, if possible, when log fails.
                        Log.e(tag, null, ex);
                    }
                }
            });
        }
    }

    /**
     * Gives "" for null, so entries without a throwable end in an empty third field. Otherwise it
     * gives "Exception: " and the message, then one line per stack frame. A throwable with two
     * frames yields three lines, and causes are not included.
     */
    static String stackTraceToString(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Exception: ").append(ex.getMessage())
                .append("\n");
        StackTraceElement[] stackTraceElements = ex.getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            stringBuffer.append(stackTraceElements[i].toString()).append("\n");
        }
        String result = stringBuffer.toString();
        return result;
    }

    /**
     * Shorthand for an entry without a throwable.
     */
    public static void log(String message) {
        log(message, null);
    }
}

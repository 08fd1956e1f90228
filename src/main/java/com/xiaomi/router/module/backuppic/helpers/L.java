package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.log.RouterLog;

import java.util.IllegalFormatException;

/**
 * Short logger of the backup code. A message takes its arguments either through {} placeholders
 * or through String.format patterns (%s, %d, %b); a Throwable as the last argument is logged with
 * its stack trace.
 */
public class L {
    private static final int TRACE = 0;
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;

    public static void debug(String message, Object... args) {
        write(DEBUG, message, args);
    }

    public static void info(String message, Object... args) {
        write(INFO, message, args);
    }

    public static void warn(String message, Object... args) {
        write(WARN, message, args);
    }

    public static void error(String message, Object... args) {
        write(ERROR, message, args);
    }

    private static void write(int level, String message, Object... args) {
        if (message != null && message.contains("{}")) {
            switch (level) {
                case TRACE: RouterLog.trace6(message, args); break;
                case DEBUG: RouterLog.debug6(message, args); break;
                case INFO: RouterLog.info6(message, args); break;
                case WARN: RouterLog.warn6(message, args); break;
                default: RouterLog.error6(message, args); break;
            }
            return;
        }
        Throwable t = args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        String text = format(message, args);
        if (t == null) {
            switch (level) {
                case TRACE: RouterLog.trace3(text); break;
                case DEBUG: RouterLog.debug3(text); break;
                case INFO: RouterLog.info3(text); break;
                case WARN: RouterLog.warn3(text); break;
                default: RouterLog.error3(text); break;
            }
        } else {
            switch (level) {
                case TRACE: RouterLog.trace4(text, t); break;
                case DEBUG: RouterLog.debug4(text, t); break;
                case INFO: RouterLog.info4(text, t); break;
                case WARN: RouterLog.warn4(text, t); break;
                default: RouterLog.error4(text, t); break;
            }
        }
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0 || message.indexOf('%') < 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }
}

/*
 * Holds the current Logger and, when a non-null one is installed, redirects PhoneLog output to it
 * so both logging paths end in the same place. The default Logger writes through PhoneLog under
 * the fixed tag phoneNum, ignoring the tag passed in.
 */
package com.xiaomi.phonenum.utils;

import android.util.Log;

public class LoggerRegistry {
    private static String LOG_TAG = "phoneNum";
    private static volatile Logger logger = new Logger() {
        @Override
        public void info(String tag, String msg) {
            PhoneLog.info(LOG_TAG, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            PhoneLog.info(LOG_TAG, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable tr) {
            PhoneLog.error(LOG_TAG, msg, tr);
        }

        @Override
        public void warn(String tag, String msg) {
            PhoneLog.info(LOG_TAG, msg);
        }
    };

    public static Logger getLogger() {
        return logger;
    }

    /**
     * A null logger is stored as is and leaves the PhoneLog printer unchanged.
     */
    public static void setLogger(final Logger newLogger) {
        logger = newLogger;
        if (newLogger != null) {
            PhoneLog.setPrinter(new LogPrinter() {
                @Override
                public void print(int priority, String tag, String msg) {
                    if (priority == Log.ERROR) {
                        newLogger.debug(tag, msg);
                    } else {
                        newLogger.info(tag, msg);
                    }
                }

                @Override
                public void print(int priority, String tag, String msg, Throwable tr) {
                    // Every call that carries a throwable goes to the logger's error method,
                    // whatever its priority.
                    newLogger.error(tag, msg, tr);
                }
            });
        }
    }
}

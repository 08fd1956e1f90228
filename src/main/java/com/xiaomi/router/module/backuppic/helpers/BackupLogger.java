/*
 * Static pass-throughs from the backup module to RouterLog, each forwarding a message and its
 * varargs tags unchanged; call sites put one {} in the message per tag. logInfo goes to debug6 and
 * logDebug to info6, so logDebug and info share a target, as do logWarn and warn, and logError and
 * error.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.log.RouterLog;

public class BackupLogger {
    public static void logInfo(String message, Object... tags) {
        RouterLog.debug6(message, tags);
    }

    public static void logDebug(String message, Object... tags) {
        RouterLog.info6(message, tags);
    }

    public static void logWarn(String message, Object... tags) {
        RouterLog.warn6(message, tags);
    }

    public static void logError(String message, Object... tags) {
        RouterLog.error6(message, tags);
    }

    public static void verbose(String message, Object... tags) {
        RouterLog.trace6(message, tags);
    }

    public static void info(String message, Object... tags) {
        RouterLog.info6(message, tags);
    }

    public static void warn(String message, Object... tags) {
        RouterLog.warn6(message, tags);
    }

    public static void error(String message, Object... tags) {
        RouterLog.error6(message, tags);
    }

    /**
     * Hands the throwable to error4 as its own argument rather than as a tag.
     */
    public static void logException(String message, Throwable t) {
        RouterLog.error4(message, t);
    }
}

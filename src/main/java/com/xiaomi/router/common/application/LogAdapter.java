/*
 * Adapts Logger2 onto RouterLog by forwarding each call to a RouterLog method of a different
 * level. info goes to trace, debug to debug, warning to info, error to warn and verbose to error.
 * Within each level, the numeric suffix follows the argument shape: 3 for message only, 8 for one
 * argument, 7 for two, 6 for varargs and 4 for a throwable.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.common.api.Logger2;
import com.xiaomi.router.common.log.RouterLog;

public class LogAdapter implements Logger2 {
    @Override
    public void info(String message) {
        // info calls are sent to RouterLog's trace family, not to its info family.
        RouterLog.trace3(message);
    }

    @Override
    public void info(String message, Object arg) {
        RouterLog.trace8(message, arg);
    }

    @Override
    public void info(String message, Object arg1, Object arg2) {
        RouterLog.trace7(message, arg1, arg2);
    }

    @Override
    public void info(String message, Object... args) {
        RouterLog.trace6(message, args);
    }

    @Override
    public void info(String message, Throwable throwable) {
        RouterLog.trace4(message, throwable);
    }

    @Override
    public void debug(String message) {
        // debug is the only level that keeps the same name on the RouterLog side.
        RouterLog.debug3(message);
    }

    @Override
    public void debug(String message, Object arg) {
        RouterLog.debug8(message, arg);
    }

    @Override
    public void debug(String message, Object arg1, Object arg2) {
        RouterLog.debug7(message, arg1, arg2);
    }

    @Override
    public void debug(String message, Object... args) {
        RouterLog.debug6(message, args);
    }

    @Override
    public void debug(String message, Throwable throwable) {
        RouterLog.debug4(message, throwable);
    }

    @Override
    public void warning(String message) {
        // warning calls are sent to RouterLog's info family.
        RouterLog.info3(message);
    }

    @Override
    public void warning(String message, Object arg) {
        RouterLog.info8(message, arg);
    }

    @Override
    public void warning(String message, Object arg1, Object arg2) {
        RouterLog.info7(message, arg1, arg2);
    }

    @Override
    public void warning(String message, Object... args) {
        RouterLog.info6(message, args);
    }

    @Override
    public void warning(String message, Throwable throwable) {
        RouterLog.info4(message, throwable);
    }

    @Override
    public void error(String message) {
        // error calls are sent to RouterLog's warn family.
        RouterLog.warn3(message);
    }

    @Override
    public void error(String message, Object arg) {
        RouterLog.warn8(message, arg);
    }

    @Override
    public void error(String message, Object arg1, Object arg2) {
        RouterLog.warn7(message, arg1, arg2);
    }

    @Override
    public void error(String message, Object... args) {
        RouterLog.warn6(message, args);
    }

    @Override
    public void error(String message, Throwable throwable) {
        RouterLog.warn4(message, throwable);
    }

    @Override
    public void verbose(String message) {
        // verbose calls are sent to RouterLog's error family, so they come out at RouterLog's
        // highest level used here.
        RouterLog.error3(message);
    }

    @Override
    public void verbose(String message, Object arg) {
        RouterLog.error8(message, arg);
    }

    @Override
    public void verbose(String message, Object arg1, Object arg2) {
        RouterLog.error7(message, arg1, arg2);
    }

    @Override
    public void verbose(String message, Object... args) {
        RouterLog.error6(message, args);
    }

    @Override
    public void verbose(String message, Throwable throwable) {
        RouterLog.error4(message, throwable);
    }
}

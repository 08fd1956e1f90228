/*
 * Implements RouterLogger by forwarding each call, with its arguments unchanged, to a static MyLog
 * method, so code written against the RouterLogger interface logs through MyLog.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.common.api.RouterLogger;
import com.xiaomi.router.common.log.MyLog;

public class RouterLog implements RouterLogger {
    @Override
    public void info(String msg) {
        MyLog.info(msg);
    }

    @Override
    public void info(String format, Object arg) {
        MyLog.info(format, arg);
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        MyLog.info(format, arg1, arg2);
    }

    @Override
    public void info(String format, Object... arguments) {
        MyLog.info(format, arguments);
    }

    @Override
    public void info(String msg, Throwable t) {
        MyLog.warn(msg, t);
    }

    @Override
    public void warn(String msg) {
        MyLog.warn(msg);
    }

    @Override
    public void warn(String format, Object arg) {
        MyLog.warn(format, arg);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        MyLog.warn(format, arg1, arg2);
    }
}

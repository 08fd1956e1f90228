package com.xiaomi.router.application;

import com.xiaomi.router.api.RouterLogger;
import com.xiaomi.router.common.log.MyLog;

/**
 * The RouterManager's logger of this generation: writes its lines to the app log (MyLog) as they
 * are, without reading them as formats.
 */
public class RouterLog implements RouterLogger {
    @Override
    public void error(String str) {
        MyLog.error("%s", str);
    }

    @Override
    public void info(String str) {
        MyLog.info("%s", str);
    }

    @Override
    public void warn(String str) {
        MyLog.warn("%s", str);
    }
}

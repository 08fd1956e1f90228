/*
 * Reports a named stat event with a count: the single-argument form counts 1 and the boolean form
 * counts 1 or 0. While NetworkUtils reports the app context as connected, the count goes to
 * reportItem as a string; otherwise it goes to logCount.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.NetworkUtils;

public class RouterLogger {
    public static void log(String event) {
        log(event, 1);
    }

    public static void log(String event, boolean flag) {
        log(event, flag ? 1 : 0);
    }

    public static void log(String event, int count) {
        if (isDebugEnabled()) {
            StatLogUploader.reportItem(false, event, Integer.toString(count));
        } else {
            StatLogUploader.logCount(XMRouterApplication.sContext, false, event, count);
        }
    }

    private static boolean isDebugEnabled() {
        return NetworkUtils.isConnected(XMRouterApplication.sContext);
    }
}

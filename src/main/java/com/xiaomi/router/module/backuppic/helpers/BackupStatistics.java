/*
 * Sends a named backup event to RouterStatistics. The single-argument form counts 1 and the
 * boolean form maps success to 1 and failure to 0. All forms go through the int overload.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.NetworkUtils;

public class BackupStatistics {
    public static void reportEvent(String event) {
        reportEvent(event, 1);
    }

    public static void reportEvent(String event, boolean success) {
        reportEvent(event, success ? 1 : 0);
    }

    /**
     * With network, the count is sent via reportRecord as a string. Without network, it goes via
     * reportCount.
     */
    public static void reportEvent(String event, int count) {
        if (isNetworkAvailable()) {
            RouterStatistics.reportRecord(false, event, Integer.toString(count));
        } else {
            RouterStatistics.reportCount(false, event, count);
        }
    }

    private static boolean isNetworkAvailable() {
        // Connectivity is checked on every report, so consecutive reports can take different
        // paths.
        return NetworkUtils.isNetworkAvailable(XMRouterApplication.appContext);
    }
}

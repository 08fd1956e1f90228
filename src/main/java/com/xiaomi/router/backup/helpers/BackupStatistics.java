/*
 * Reports a backup event with an integer value, sending it through RouterStatistics.reportEvent
 * when the network is up and through trackEvent with the application context otherwise.
 */
package com.xiaomi.router.backup.helpers;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.utils.NetworkMonitor;

public class BackupStatistics {
    public static void recordEvent(String event) {
        // The form without a value counts as 1.
        recordEvent(event, 1);
    }

    public static void recordEvent(String event, boolean result) {
        // true is recorded as 1 and false as 0.
        recordEvent(event, result ? 1 : 0);
    }

    public static void recordEvent(String event, int value) {
        if (isNetworkConnected()) {
            RouterStatistics.reportEvent(false, event, Integer.toString(value));
        } else {
            RouterStatistics.trackEvent(GlobalData.getApp(), false, event, value);
        }
    }

    private static boolean isNetworkConnected() {
        return NetworkMonitor.isNetworkConnected(GlobalData.getApp());
    }
}

/*
 * Records statistics events through one of two sinks: when NetworkUtils reports a connection the
 * value goes to StatLogger as a string, otherwise to StatBase as an int.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.statistics.StatBase;
import com.xiaomi.router.common.statistics.StatLogger;
import com.xiaomi.router.common.util.NetworkUtils;

public class StatisticsHelper {

    private static boolean shouldUseRouterStatistics() {
        return NetworkUtils.isNetworkConnected(XMRouterApplication.appContext);
    }

    /**
     * Records the value 1 for the event.
     */
    public static void recordEvent(String name) {
        recordEventValue(name, 1);
    }

    public static void recordEventValue(String name, int value) {
        if (shouldUseRouterStatistics()) {
            StatLogger.recordEvent(false, name, Integer.toString(value));
        } else {
            StatBase.recordValue(XMRouterApplication.appContext, false, name, value);
        }
    }

    /**
     * true is recorded as 1 and false as 0.
     */
    public static void recordBooleanEvent(String name, boolean value) {
        StatisticsHelper.recordEventValue(name, value ? 1 : 0);
    }
}

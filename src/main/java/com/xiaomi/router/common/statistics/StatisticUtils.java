/*
 * Static entry point for statistics: the record helpers forward to a replaceable singleton. Its
 * protected hooks do nothing here, so events are dropped until setInstance installs a subclass
 * such as RouterStatistics. Helpers without a Context argument use the application context.
 */
package com.xiaomi.router.common.statistics;

import android.content.Context;

import com.xiaomi.router.common.application.XMRouterApplication;

public class StatisticUtils {

    /**
     * The default instance has empty hooks, so calls made before setInstance are discarded.
     */
    protected static StatisticUtils instance = new StatisticUtils();

    /**
     * Replaces the target for all later calls; passing null makes every forwarding helper throw
     * NullPointerException.
     */
    public static void setInstance(StatisticUtils instance) {
        StatisticUtils.instance = instance;
    }

    public static StatisticUtils getInstance() {
        return instance;
    }

    public static void recordEventWithContext(Context context, boolean status, final String eventId) {
        StatisticUtils.getInstance().recordEvent(context, status, eventId);
    }

    /** Same as {@link #recordEventWithContext(Context, boolean, String)}. */
    public static void logEvent(Context context, boolean status, final String eventId) {
        recordEventWithContext(context, status, eventId);
    }

    /**
     * Another alias of recordEventWithContext.
     */
    public static void trackEvent(Context context, boolean status, final String eventId) {
        recordEventWithContext(context, status, eventId);
    }

    public static void recordCountWithContext(Context c, boolean isFreeWifi, final String eventId, final int cnt) {
        StatisticUtils.getInstance().recordCount(c, isFreeWifi, eventId, cnt);
    }

    public static void recordEvent(boolean status, final String eventId) {
        recordEventWithContext(XMRouterApplication.appContext, status, eventId);
    }

    public static void recordEventWithParam(boolean isFreeWifi, final String eventId, final String param) {
        StatisticUtils.getInstance().recordEventWithParam(XMRouterApplication.appContext, isFreeWifi, eventId, param);
    }

    /**
     * No-op hooks that subclasses override to store events.
     */
    protected void recordEvent(Context c, boolean isFreeWifi, final String eventId) {}
    protected void recordCount(Context c, boolean isFreeWifi, final String eventId, final int cnt) {}
    protected void recordEventWithParam(Context c, boolean isFreeWifi, final String eventId, final String param) {}
}

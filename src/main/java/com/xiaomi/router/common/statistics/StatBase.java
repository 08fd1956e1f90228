/*
 * Static entry point for usage statistics: each static record call forwards to whichever StatBase
 * instance is current at the moment it runs. The base instance's do methods are empty, so records
 * are dropped until setInstance installs a subclass that overrides them, such as StatLogger.
 * recordSimple and recordString supply the application-wide context themselves instead of taking
 * one.
 */
package com.xiaomi.router.common.statistics;

import android.content.Context;

import com.xiaomi.router.common.application.XMRouterApplication;

public class StatBase {

    /**
     * Not final: setInstance swaps it for every later call, and a null here would make every
     * static record method throw NullPointerException.
     */
    protected static StatBase instance = new StatBase();

    public static StatBase getInstance() {
        return instance;
    }

    /**
     * Empty hooks for subclasses. In StatLogger, forRouter decides whether a record is filed under
     * the current router's ids or under this device's id.
     */
    protected void doRecord(final Context context,
                            final boolean forRouter,
                            final String action) {}

    protected void doRecordValue(final Context context,
                                 final boolean forRouter,
                                 final String action,
                                 final int value) {}

    protected void doRecordString(final Context context,
                                  final boolean forRouter,
                                  final String action,
                                  final String value) {}

    protected void doRecordAppend(final Context context,
                                  final boolean forRouter,
                                  final String action,
                                  final String suffix,
                                  final String delimiter) {}

    public static void record(final Context context,
                              final boolean forRouter,
                              final String action) {
        getInstance().doRecord(context, forRouter, action);
    }

    public static void recordValue(final Context context,
                                   final boolean forRouter,
                                   final String action,
                                   final int value) {
        getInstance().doRecordValue(context, forRouter, action, value);
    }

    public static void recordAppend(final Context context,
                                    final boolean forRouter,
                                    final String action,
                                    final String suffix,
                                    final String delimiter) {
        getInstance().doRecordAppend(context, forRouter, action, suffix, delimiter);
    }

    public static void recordSimple(final boolean forRouter, final String action) {
        // StatLogger reads its preferences through this context on a worker, so the application
        // context must already be set when this is called.
        record(XMRouterApplication.appContext, forRouter, action);
    }

    public static void recordString(final boolean forRouter,
                                    final String action,
                                    final String value) {
        // Goes straight to doRecordString because no recordString overload takes a Context.
        getInstance().doRecordString(XMRouterApplication.appContext, forRouter, action, value);
    }

    public static void setInstance(StatBase instance) {
        StatBase.instance = instance;
    }
}

/*
 * Reports each uncaught exception, then hands it on to the default handler that was set when this
 * object was built. The constructor captures that earlier handler, so installing this object as
 * the new default afterwards chains the two. On each crash the stack trace, cut to 2000
 * characters, goes to OtherApi.reportException. A longer report with the app version, OS release,
 * device model and every stack frame is then written through MyLog.
 */
package com.xiaomi.router.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xiaomi.router.api.OtherApi;
import com.xiaomi.router.common.log.MyLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    public static AppCrashHandler create(Context context) {
        return new AppCrashHandler(context);
    }

    private AppCrashHandler(Context ctx) {
        context = ctx;
        def = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        reportCrash(ex);
        // def is null when no default handler existed at construction; then the crash goes no
        // further than the report.
        if (def != null) {
            def.uncaughtException(thread, ex);
        }
    }

    private void reportCrash(Throwable e) {
        if (e != null) {
            StringWriter sb = new StringWriter();
            PrintWriter printWriter = new PrintWriter(sb);
            e.printStackTrace(printWriter);
            String trace = sb.toString();
            // only the first 2000 characters of the trace are reported
            if (trace.length() > 2000) {
                trace = trace.substring(0, 2000);
            }
            // The network report gets the truncated trace, while the log report built below lists
            // every frame.
            new OtherApi().reportException(e, trace, null);
            String report = buildCrashReport(e);
            MyLog.e(report);
        }
    }

    private String buildCrashReport(Throwable e) {
        // Never null, because getPackageInfo2 falls back to a blank PackageInfo; versionName then
        // prints as null and versionCode as 0.
        PackageInfo pi = getPackageInfo2();
        StringBuffer collector = new StringBuffer();
        collector.append("Version: " + pi.versionName + "(" + pi.versionCode + ")\n");
        collector.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        collector.append("Exception: " + e.getMessage() + "\n");

        StackTraceElement[] stacks = e.getStackTrace();
        for (int i = 0; i < stacks.length; i++) {
            collector.append(stacks[i].toString() + "\n");
        }
        return collector.toString();
    }

    /**
     * Looks up this app's own package by name. On NameNotFoundException it prints the stack and
     * returns an empty PackageInfo instead of null.
     */
    private PackageInfo getPackageInfo2() {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    private Context context;
    private Thread.UncaughtExceptionHandler def;
}

/*
 * Wraps Android system-service lookups so that callers never see an exception from them. The
 * Context getters return null when the lookup throws. The list getters accept that null and return
 * a new empty list when the manager is null, the call throws, or it returns null, so their results
 * can be iterated without checks.
 */
package com.baidu.mobileguardian.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ManagerUtils {

    @NonNull
    public static List<ActivityManager.RunningServiceInfo> getRunningServices(
            @Nullable ActivityManager am,
            int maxNum) {
        List<ActivityManager.RunningServiceInfo> runningServices = null;

        if (am != null) {
            try {
                // Exceptions from the system call are dropped, so the caller sees an empty list,
                // the same as when no services are running.
                runningServices = am.getRunningServices(maxNum);
            } catch (final Exception e) {
            }
        }
        if (runningServices == null) {
            // A new ArrayList on each call, so a caller may add to it.
            return new ArrayList<ActivityManager.RunningServiceInfo>();
        }
        return runningServices;
    }

    @NonNull
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(
            @Nullable ActivityManager am) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;

        if (am != null) {
            try {
                runningAppProcesses = am.getRunningAppProcesses();
            } catch (final Exception e) {
            }
        }
        if (runningAppProcesses == null) {
            return new ArrayList<ActivityManager.RunningAppProcessInfo>();
        }
        return runningAppProcesses;
    }

    @NonNull
    public static List<PackageInfo> getInstalledPackages(@Nullable PackageManager pm, int flag) {
        List<PackageInfo> packageInfos = null;

        if (pm != null) {
            try {
                packageInfos = pm.getInstalledPackages(flag);
            } catch (final Exception e) {
            }
        }
        if (packageInfos == null) {
            return new ArrayList<PackageInfo>();
        }
        return packageInfos;
    }

    @Nullable
    public static PackageManager getPackageManager(@NonNull Context context) {
        PackageManager pm;

        try {
            // Catches Throwable rather than just Exception, so even errors raised by the lookup
            // become a null result.
            pm = context.getPackageManager();
        } catch (final Throwable e) {
            pm = null;
        }
        return pm;
    }

    @Nullable
    public static ActivityManager getActivityManager(@NonNull Context context) {
        ActivityManager am;

        try {
            // A failed lookup or cast is caught below and turned into null.
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Throwable e) {
            am = null;
        }
        return am;
    }
}

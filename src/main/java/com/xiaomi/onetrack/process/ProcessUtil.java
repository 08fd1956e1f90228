/*
 * Static helpers that look up package, uid and pid data through PackageManager and
 * ActivityManager, and that tag the current thread's network traffic with another app's uid.
 * getCallerPackages builds on getPackagesByUid and the running-process list to narrow a uid's
 * packages to those in the caller's process. isMainProcess and isMiuiAnalytics compare the result
 * of getCurrentProcessName against a fixed name. setThreadStatsUidAndPid and clearThreadStatsUid
 * set and clear the per-thread traffic tag through TrafficStats by reflection, and they act only
 * on the calling thread. Most lookups catch exceptions, log them and fall back to -1, an empty
 * string or an empty list.
 */
package com.xiaomi.onetrack.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    /**
     * 根据包名获取uid
     */
    public static int getUidByPackage(Context context, String packageName) {
        // Stays -1 when the package is not installed or the lookup throws; setThreadStatsUidAndPid
        // treats a negative uid as a reason to do nothing.
        int uid = -1;
        try {
            uid = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES).uid;
        } catch (Exception e) {
            Log.e(LogHelper.tag(TAG), "getUidByPackage exception: " + packageName);
        }
        return uid;
    }

    /**
     * 获取指定进程uid的所有相关包名
     */
    public static List<String> getPackagesByUid(Context context, int uid) {
        // Starts empty, so a null array or an exception gives an empty list instead of null.
        List<String> list = new ArrayList<>();
        try {
            String[] strings = context.getPackageManager().getPackagesForUid(uid);
            if (strings != null) {
                // Arrays.asList returns a fixed-size view of the array, so callers must not add or
                // remove entries.
                list = Arrays.asList(strings);
            }
        } catch (Exception e) {
            Log.e(LogHelper.tag(TAG), "getPackagesByUidAndPid exception", e);
        }
        return list;
    }

    /**
     * 获取调用者进程的所有包名
     *
     * @param uid 调用者的uid
     */
    public static List<String> getCallerPackages(Context context, int uid, int callerPid) {
        // Several packages can share one uid, so the uid alone does not say which package is
        // calling.
        List<String> pkgList = getPackagesByUid(context, uid);
        // Returning null here, unlike the empty list from getPackagesByUid, tells the caller that
        // the uid has no packages at all.
        if (pkgList == null || pkgList.isEmpty()) {
            return null;
        }

        // Stays null if the caller's pid is not among the running processes this app can see, or
        // if the lookup fails.
        String[] callerProcessPackages = null;
        try {
            // 1、查找调用者 pid 对应进程所包含的包名。
            for (ActivityManager.RunningAppProcessInfo pi : ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                if (pi.pid == callerPid) {
                    callerProcessPackages = pi.pkgList;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(LogHelper.tag(TAG), "get caller pkgList exception ", e);
        }

        // 2、过滤包名，筛选出既包含在 pkgList，也包含在 callerProcessPackages。
        List<String> realPkgList = new ArrayList<>();
        // Example: the uid's packages are [a, b] and the caller process holds [b, c], so the
        // result is [b]; if the process holds only [c], the intersection is empty and the full [a,
        // b] is returned.
        if (callerProcessPackages != null) {
            for (String p : callerProcessPackages) {
                if (pkgList.contains(p)) {
                    realPkgList.add(p);
                }
            }
        }

        // 3、如果筛选之后没有结果，则取原始 pkgList。
        return realPkgList.size() > 0 ? realPkgList : pkgList;
    }

    /**
     * 当前线程是否为主线程
     *
     * @return true:主线程; false:非主线程
     */
    public static boolean isMainThread() {
        // Threads without a Looper get null from myLooper, so they compare false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        // The main process takes the package name; secondary processes have names such as
        // "pkg:service", so they do not match. An empty name after a failed lookup also gives
        // false.
        String currentProcessName = getCurrentProcessName(context);
        String mainProcessName = context.getPackageName();
        return TextUtils.equals(mainProcessName, currentProcessName);
    }

    /**
     * 根据进程名获取进程pid
     */
    public static int getPidByPackage(Context context, String processPackageName) {
        // Stays -1 when no running process has exactly this name, or when the lookup fails.
        int pid = -1;
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfoList) {
                // Exact match, so a secondary process named "pkg:xyz" is not found when the
                // package name is given.
                if (processInfo.processName.equals(processPackageName)) {
                    pid = processInfo.pid;
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.error(TAG, "getPidByPackage exception ", e);
        }
        LogHelper.info(TAG, "getPidByPackage process name " + processPackageName + ", pid=" + pid);
        return pid;
    }

    /**
     * True only when the current process name equals this fixed package name.
     */
    public static boolean isMiuiAnalytics(Context context) {
        String currentProcessName = getCurrentProcessName(context);
        return TextUtils.equals(currentProcessName, "com.miui.analytics");
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        // An empty string on failure makes isMainProcess and isMiuiAnalytics return false instead
        // of throwing.
        String processName = "";
        int pid = android.os.Process.myPid();
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfoList) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.error(TAG, "get current process name exception ", e);
        }
        LogHelper.info(TAG, "current process name " + processName + ", pid=" + pid);
        return processName;
    }

    /**
     * Attributes the current thread's traffic to the caller's uid, which needs
     * UPDATE_DEVICE_STATS. Without the permission it only logs, and any reflection or invocation
     * failure is logged and swallowed.
     */
    public static void setThreadStatsUidAndPid(Context context, String callerPackageName) {
        int callerUid = ProcessUtil.getUidByPackage(context, callerPackageName);
        LogHelper.debug(TAG, "packageName:" + callerPackageName + ", uid:" + callerUid);
        // Stops when the package lookup failed (-1), so no tag is set for an unknown package.
        if (callerUid < 0) {
            return;
        }
        try {
            if (ProcessUtil.hasPermission(context, "android.permission.UPDATE_DEVICE_STATS")) {
                LogHelper.debug(TAG, "has setThreadStatsUid permission");
                Class<?> clz = Class.forName("android.net.TrafficStats");

                Method setThreadStatsUidMethod = clz.getMethod("setThreadStatsUid", int.class);
                setThreadStatsUidMethod.invoke(null, callerUid);

                // Uid 1000 is the shared system uid, so a pid is also set to separate system
                // processes. The pid comes from a process whose name equals the package name, and
                // it may be -1 if no such process runs.
                if (callerUid == 1000) {
                    int pid = ProcessUtil.getPidByPackage(context, callerPackageName);
                    Method setThreadStatsPidMethod = clz.getMethod("setThreadStatsPid", int.class);
                    setThreadStatsPidMethod.invoke(null, pid);
                }
            } else {
                LogHelper.debug(TAG, "no setThreadStatsUidAndPid permission");
            }
        } catch (Exception e) {
            Log.e(LogHelper.tag(TAG), "setThreadStatsUidAndPid e", e);
        }
    }

    /**
     * Clears the uid tag for the current thread. The permission is checked through
     * PermissionHelper instead of hasPermission, and only clearThreadStatsUid is invoked.
     */
    public static void clearThreadStatsUid(Context context) {
        try {
            if (PermissionHelper.checkPermission(context, "android.permission.UPDATE_DEVICE_STATS")) {
                LogHelper.debug(TAG, "has setThreadStatsUid permission");
                Class<?> clz = Class.forName("android.net.TrafficStats");
                Method method = clz.getMethod("clearThreadStatsUid");
                method.invoke(null);
            } else {
                LogHelper.debug(TAG, "not has setThreadStatsUid permission");
            }
        } catch (Exception e) {
            Log.e(LogHelper.tag(TAG), "clearThreadStatsUid e", e);
        }
    }

    /**
     * Checks the permission for this app's own package, not the caller's; any exception counts as
     * not granted.
     */
    private static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (Exception ignore) {
        }
        return hasPermission;
    }
}

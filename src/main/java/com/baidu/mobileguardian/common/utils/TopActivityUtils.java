/*
 * Decides whether a given activity, or on Lollipop and later this app, is in the foreground.
 * Before Lollipop it reads the top activity of the most recent task. From Lollipop on,
 * getTopActivity returns null and isTopActivity instead checks whether the foreground process
 * belongs to this app's package.
 */
package com.baidu.mobileguardian.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class TopActivityUtils {
    public static ComponentName getTopActivity(ActivityManager am) {
        if (am == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        try {
            List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
            if ((info != null) && (info.size() > 0)) {
                return info.get(0).topActivity;
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean isTopActivity(String activityName, Context context) {
        ActivityManager am = ManagerUtils.getActivityManager(context);
        if (am == null) {
            return false;
        }

        ComponentName topActivity = getTopActivity(am);

        if (topActivity != null) {
            String clsName = topActivity.getClassName();
            // A substring match, so "Main" is true for com.example.MainActivity.
            return clsName.contains(activityName);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 適配Android 5.0及以上系統
            String pkgName = getForegroundProcessName(am);
            // This branch ignores activityName: any foreground process of this app's package
            // counts.
            if (pkgName != null && pkgName.equals(context.getPackageName())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Takes the first process with foreground importance. It prefers a package whose name equals
     * the process name, then the first package, then the process name itself. For process
     * "com.a:remote" with packages ["com.a"] it returns "com.a".
     */
    private static String getForegroundProcessName(ActivityManager am) {
        if (am == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : ManagerUtils.getRunningAppProcesses(am)) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.pkgList != null && appProcess.pkgList.length > 0) {
                    for (int i = 0; i < appProcess.pkgList.length; i++) {
                        if (appProcess.processName.equals(appProcess.pkgList[i])) {
                            return appProcess.processName;
                        }
                    }
                    return appProcess.pkgList[0];
                }
                return appProcess.processName;
            }
        }
        return null;
    }
}

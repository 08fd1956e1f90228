/*
 * Static package helpers: isPackageInstalled counts a package as installed when getPackageInfo
 * finds it, and launchApp starts the package's launcher activity in a new task.
 */
package com.baidu.mobileguardian.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Looks up and launches installed packages.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null is answered before the lookup, since the PackageManager is never asked about it.
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No intent is returned for a package that is not installed or has no launcher activity.
        if (intent == null) {
            return false;
        }
        // The context may not be an activity, and starting an activity from one that is not
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}

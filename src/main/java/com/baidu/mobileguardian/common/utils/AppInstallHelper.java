package com.baidu.mobileguardian.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands install and uninstall of a package to the system's installer.
 */
public class AppInstallHelper {

    public static boolean installApkFile(Context context, String apkFilePath) {
        if (apkFilePath == null || !new File(apkFilePath).isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * @param newTask true where context is no activity, so the uninstaller starts a task of its own
     */
    public static void removePackage(Context context, String packageName, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

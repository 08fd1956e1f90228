/*
 * Small system helpers: detecting MIUI by reading a system property through the getprop shell
 * command, and checking whether the current process holds a permission.
 */
package com.xiaomi.phonenum.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemUtils {
    public static boolean isMiui() {
        // Any non-empty first line of getprop output counts as MIUI. A failed read yields null,
        // which counts as not MIUI.
        String v = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(v);
    }

    private static String getSystemProperty(String propName) {
        String pVal = null;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            pVal = reader.readLine();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
        }

        return pVal;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, so the answer describes the calling app.
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        return context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }
}

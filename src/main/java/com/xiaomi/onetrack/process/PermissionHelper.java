/*
 * Reports whether this process, or the process it is serving over IPC, holds a permission; a null
 * context counts as not granted.
 */
package com.xiaomi.onetrack.process;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether this app holds a permission.
 */
public class PermissionHelper {
    public static boolean checkPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

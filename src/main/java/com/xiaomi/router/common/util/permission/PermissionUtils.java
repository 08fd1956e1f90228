package com.xiaomi.router.common.util.permission;

import android.content.Context;

import com.xiaomi.router.common.util.dialog.PermissionLabels;

import java.util.List;

/**
 * Readable names of permissions for the permission prompts of this package.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        return PermissionLabels.getPermissionNames(context, permissions);
    }
}

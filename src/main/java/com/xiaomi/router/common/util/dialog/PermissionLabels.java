/*
 * Turns permission strings into readable names through the permission library's
 * Permission.transformText. The varargs overloads wrap their arguments with Arrays.asList and end
 * in that same call, and getLabels is only another entry to the varargs form.
 */
package com.xiaomi.router.common.util.dialog;

import android.content.Context;

import com.yanzhenjie.permission.runtime.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * Readable names of Android permissions, one per permission group, for the permission dialogs.
 */
public class PermissionLabels {

    private PermissionLabels() {
    }

    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        return Permission.transformText(context, permissions);
    }

    public static List<String> getPermissionNames(Context context, String... permissions) {
        return getPermissionNames(context, Arrays.asList(permissions));
    }

    public static List<String> getLabels(Context context, String... permissions) {
        return getPermissionNames(context, permissions);
    }
}

/*
 * Callback with one method for a granted permission result and one for a denied one.
 */
package com.xiaomi.router.common.util.permission;

/**
 * Permission Callback
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}

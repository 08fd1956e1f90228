package com.xiaomi.router.module.backuppic;

/**
 * Whether the router lets this phone back up: enabled, disabled in the router settings, or the
 * router settings could not be read.
 */
public interface OnBackupPermissionListener {
    void onEnabled();

    void onDisabled();

    void onLoadFailed(int errorCode);
}

package com.xiaomi.router.common.util.permission;

/**
 * Permission AppSetting callback
 */
public interface PermissionSettingCallback {
    void onContinue();
}

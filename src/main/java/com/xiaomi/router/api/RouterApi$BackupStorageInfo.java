package com.xiaomi.router.api;

import com.xiaomi.router.utils.KeepFields;

/**
 * Plain holder; both fields stay null until assigned.
 */
@KeepFields
public class RouterApi$BackupStorageInfo {
    public String deviceId;
    public String rootPath;
}

/*
 * Forwards a request for the router's backup storage info to BackupApi, passing the caller's
 * listener through unchanged.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.BackupApi;

public class BackupStorageQuery {
    public static void queryStorageInfo(TypedCallback<BackupDefinitions.BackupStorageInfo> listener) {
        BackupApi.getBackupStorageInfo(listener);
    }
}

/*
 * Forwards a request for backup storage info to BackupApi, passing the caller's typed callback
 * straight through so the result or error arrives there.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.BackupApi;

public class BackupStorageInfoApi {

    public static void executeStorageInfoRequest(TypedCallback<BackupDefinitions.BackupStorageInfo> typedCallback) {

        BackupApi.getBackupStorageInfo(typedCallback);

    }
}

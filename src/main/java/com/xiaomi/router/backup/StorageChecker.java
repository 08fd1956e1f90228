/*
 * Forwards a backup storage-info request to the application's router manager, which reports the
 * result through the given handler.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

public class StorageChecker {

    public static void queryStorageInfo(AsyncResponseHandler<RouterApi.BackupStorageInfo> h) {
        XMRouterApplication.routerManager.getBackupStorageInfo(h);
    }
}

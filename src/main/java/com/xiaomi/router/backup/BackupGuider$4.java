/*
 * Handles the storage query made for R1CM routers. Any successful reply opens the backup guide
 * screen, and a failure is only logged.
 */
package com.xiaomi.router.backup;

import android.app.Activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BackupStorageInfo;
import com.xiaomi.router.common.log.MyLog;

final class BackupGuider$4
    implements AsyncResponseHandler {

    final Activity activity;

    BackupGuider$4(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The response is untyped and cast here, so a reply of any other type throws
        // ClassCastException.
        onStorageInfo((RouterApi.BackupStorageInfo) obj);
    }

    /**
     * The storage info itself is not inspected. Success alone is enough to start the guide.
     */
    public void onStorageInfo(RouterApi.BackupStorageInfo backupstorageinfo) {
        BackupGuider.startBackupGuideActivity(activity);
    }

    @Override
    public void onFailure(RouterError routererror) {
        MyLog.info("check r1c storage result %s", new Object[] { routererror });
    }

}

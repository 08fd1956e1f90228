/*
 * Support-check listener that picks the next step by router model. For R1CM routers a storage
 * query runs before the guide opens, and every other model opens the guide screen directly. An
 * unsupported API or a failed check is only logged.
 */
package com.xiaomi.router.backup;

import android.app.Activity;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.L;

final class BackupGuider$3
    implements BackupFacade$OnCheckSupportedListener {

    final Activity activity;

    BackupGuider$3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSupported() {
        // The check is asynchronous, so the activity may already be closing. In that case no new
        // screen is started from it.
        if (activity.isFinishing()) {
            L.info("activity is finishing");
            return;
        }
        RouterApi.RouterModel model = XMRouterApplication.routerManager.getRouterModel();
        // When the model is unknown, nothing is opened and nothing is logged.
        if (model != null) {
            L.info("backup guide logic : Router model %s", model);
            if (model == RouterApi.RouterModel.R1CM) {
                BackupGuider.checkStorageAndStart(activity);
            } else {
                BackupGuider.startBackupGuideActivity(activity);
            }
        }
    }

    @Override
    public void onApiNotExist() {
        L.warn("not support backup");
    }

    @Override
    public void onCheckFailed(int i) {
        L.warn("router api error %d", new Object[] { Integer.valueOf(i) });
    }
}

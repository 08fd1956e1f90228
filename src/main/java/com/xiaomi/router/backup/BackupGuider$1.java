/*
 * Facade initialization listener used by showGuideIfNeeded. When the loaded common settings report
 * that a guide is needed, it passes the activity on to guideWhenConnected. Otherwise, and when
 * initialization fails, it only writes to the log.
 */
package com.xiaomi.router.backup;

import android.app.Activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.helpers.L;

final class BackupGuider$1 implements BackupFacade$OnInitializedListener {

    final Activity activity;

    BackupGuider$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
        L.info("should Guide backup %b", settings.needsGuide());
        if (settings.needsGuide()) {
            BackupGuider.guideWhenConnected(activity);
        }
        return false;
    }

    @Override
    public void onInitializeFailed(BackupPreparer creator, BackupCommonSettings conf, RouterError error) {
        L.info("Failed to create and prepare BackupPreparer");
    }
}

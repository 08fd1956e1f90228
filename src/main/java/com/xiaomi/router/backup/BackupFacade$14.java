/*
 * Decides how initialization continues once a backup preparer has been created. Success goes on to
 * full setup through setupWithPreparer with the same context and listener. A failure while the
 * preparer still reports running takes the same setup path. A failure with a stopped preparer
 * skips router-specific settings: only common settings are loaded, and the listener then gets
 * onInitializeFailed with the original error.
 */
package com.xiaomi.router.backup;

import android.content.Context;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$14 implements BackupPreparerCreator$OnBackupPreparerReady {
    final BackupFacade facade;
    final Context context;
    final BackupFacade$OnInitializedListener listener;

    BackupFacade$14(BackupFacade backupFacade, Context context, BackupFacade$OnInitializedListener backupFacade$OnInitializedListener) {
        this.facade = backupFacade;
        this.context = context;
        this.listener = backupFacade$OnInitializedListener;
    }

    @Override
    public void onReady(BackupPreparer preparer) {
        L.debug("initAsyncCustom prepare onReady");
        this.facade.setupWithPreparer(preparer, this.context, this.listener);
    }

    @Override
    public void onFailed(BackupPreparer preparer, RouterError error) {
        L.debug("initAsyncCustom prepare onFailed %s", error);
        // A preparer that is still running after the failure is treated as usable, so setup
        // proceeds instead of failing.
        if (preparer.isRunning()) {
            L.debug("initAsyncCustom prepare fail, but can use identifiable settings");
            this.facade.setupWithPreparer(preparer, this.context, this.listener);
            return;
        }
        L.debug("initAsyncCustom prepare fail, and cannot use identifiable settings, do not load specific settings");
        this.facade.loadCommonSettings(new BackupFacade$14$1(this, preparer, error));
    }
}

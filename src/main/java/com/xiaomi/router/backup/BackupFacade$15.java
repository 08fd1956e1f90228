/*
 * Continues initialization once common settings have loaded, first calling the facade's common
 * settings check and then attaching the stored preparer with the stored context and listener. The
 * order is fixed: the check always runs before attachPreparer. The loaded settings argument is not
 * read.
 */
package com.xiaomi.router.backup;

import android.content.Context;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$15 implements BackupFacade$OnCommonSettingsLoadedListener {
    final BackupFacade facade;
    final Context context;
    final BackupPreparer preparer;
    final BackupFacade$OnInitializedListener listener;

    BackupFacade$15(BackupFacade backupFacade, Context context, BackupPreparer backupPreparer, BackupFacade$OnInitializedListener backupFacade$OnInitializedListener) {
        this.facade = backupFacade;
        this.context = context;
        this.preparer = backupPreparer;
        this.listener = backupFacade$OnInitializedListener;
    }

    @Override
    public void onCommonSettingsLoaded(BackupCommonSettings commonSettings) {
        L.debug("initAsyncCustom common settings loaded");
        this.facade.checkCommonSettingsLoaded();
        this.facade.attachPreparer(this.context, this.preparer, this.listener);
    }
}

/*
 * Finishes initialization once router-specific settings have loaded. It applies common settings to
 * the preparer, then recreates the manager if the device changed, then restarts file change
 * detection, and then updates the feed controller from the storage. Only after those steps is the
 * optional listener told. The user-choice hook is then installed and the prerequisites listener
 * started.
 */
package com.xiaomi.router.backup;

import android.text.TextUtils;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$18 implements BackupSettingsRetriever$OnBackupSettingsLoadedListener {
    final BackupFacade facade;
    final BackupFacade$OnInitializedListener listener;

    BackupFacade$18(BackupFacade backupFacade, BackupFacade$OnInitializedListener backupFacade$OnInitializedListener) {
        this.facade = backupFacade;
        this.listener = backupFacade$OnInitializedListener;
    }

    @Override
    public void onBackupSettingsLoaded(BackupSettingsStorage storage) {
        this.facade.preparer.applySettings(this.facade.commonSettings);
        this.facade.recreateManagerIfDeviceChanged();
        this.facade.restartFileChangeDetection();
        this.facade.updateFeedController(storage);
        L.debug("backup router specific settings loaded %s %b %s.", storage, storage.isAutoBackup(), TextUtils.join(" ", storage.getDirectories()));
        if (this.listener != null) {
            L.debug("on post initialize");
            this.listener.onInitialized(this.facade.preparer, this.facade.commonSettings);
        }
        // Installing the hook before starting the prerequisites listener means the hook is already
        // set when that listener begins.
        this.facade.setUserChoiceListener(new BackupFacade$18$1(this));
        this.facade.prerequisitesListener.start();
        L.debug("initialize, watch dir & monitor network, router Id %s", this.facade.lastRouterId);
    }
}

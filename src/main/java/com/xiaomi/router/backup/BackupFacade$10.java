/*
 * Receives router-specific backup settings once they load, stores them on the facade, runs the
 * facade's loaded check, and then forwards the facade's current storage to an optional wrapped
 * listener, called only when it is non-null.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$10 implements BackupSettingsRetriever$OnBackupSettingsLoadedListener {
    final BackupFacade facade;
    final BackupSettingsRetriever$OnBackupSettingsLoadedListener listener;

    BackupFacade$10(BackupFacade backupFacade, BackupSettingsRetriever$OnBackupSettingsLoadedListener backupSettingsRetriever$OnBackupSettingsLoadedListener) {
        this.facade = backupFacade;
        this.listener = backupSettingsRetriever$OnBackupSettingsLoadedListener;
    }

    @Override
    public void onBackupSettingsLoaded(BackupSettingsStorage settings) {
        this.facade.settingsStorage = settings;
        L.debug("specific setting %s, %b", settings, settings.isAutoBackup());
        this.facade.checkSettingsLoaded();
        L.debug("on loaded backup settings");
        if (this.listener != null) {
            // Passes getSettingsStorage() rather than the received argument, so the listener gets
            // whatever the facade returns after checkSettingsLoaded has run.
            this.listener.onBackupSettingsLoaded(this.facade.getSettingsStorage());
        }
    }
}

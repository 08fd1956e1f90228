/*
 * Once the router-specific settings have been saved, continues initialization by asking the facade
 * to load settings and then notify the initialization listener. The saved storage is only passed
 * to L.debug.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$17 implements BackupSettingsRetriever$OnSettingsSavedListener {
    final BackupFacade facade;
    final BackupFacade$OnInitializedListener listener;

    BackupFacade$17(BackupFacade backupFacade, BackupFacade$OnInitializedListener backupFacade$OnInitializedListener) {
        this.facade = backupFacade;
        this.listener = backupFacade$OnInitializedListener;
    }

    @Override
    public void onSettingsSaved(BackupSettingsStorage storage) {
        L.debug("old spec setting %b, loaded %b", storage.isAutoBackup(), storage.isLoaded());
        this.facade.loadSettingsThen(this.listener);
    }
}

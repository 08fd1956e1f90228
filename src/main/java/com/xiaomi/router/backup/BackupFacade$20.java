/*
 * Handles access to router-specific settings in three steps. If the stored location path or
 * location is null or empty, the facade first queries the uploaded state. Then the optional
 * listener gets the router id and storage. Finally, the feed controller is updated from that
 * storage.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.common.util.ContainerUtil;

class BackupFacade$20 implements BackupSettingsRetriever$OnBackupSettingsAccessedListener {
    final BackupFacade facade;
    final BackupSettingsRetriever$OnBackupSettingsAccessedListener listener;

    BackupFacade$20(BackupFacade backupFacade, BackupSettingsRetriever$OnBackupSettingsAccessedListener backupSettingsRetriever$OnBackupSettingsAccessedListener) {
        this.facade = backupFacade;
        this.listener = backupSettingsRetriever$OnBackupSettingsAccessedListener;
    }

    @Override
    public void onSettingsAccessed(String routerId, BackupSettingsStorage settingsStorage) {
        // Either field missing triggers the query; both must be set to skip it.
        if (ContainerUtil.isNullOrEmpty(settingsStorage.getLocationPath()) || ContainerUtil.isNullOrEmpty(settingsStorage.getLocation())) {
            this.facade.queryUploadedState();
        }
        if (this.listener != null) {
            this.listener.onSettingsAccessed(routerId, settingsStorage);
        }
        this.facade.updateFeedController(settingsStorage);
    }
}

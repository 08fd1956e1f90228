package com.xiaomi.router.module.backuppic;

/**
 * Notified when the backup location moves, with old and new paths.
 */
public interface BackupFacade$OnBackupLocationListener {
    void onBackupLocationChanged(String fromPath, String toPath);
}

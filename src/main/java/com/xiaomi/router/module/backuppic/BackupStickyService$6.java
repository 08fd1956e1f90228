/*
 * Backup-status callback that marks listing done on the service, then reports how many photos and
 * videos still wait for backup: zero for an empty result, otherwise the listed files minus those
 * already backed up, counted on the Work handler.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.helpers.BackupStatistics;

import java.util.List;

class BackupStickyService$6 implements BackupManager.BackupCallback {
    final BackupStickyService service;

    BackupStickyService$6(BackupStickyService service) {
        this.service = service;
    }

    @Override
    public void onBackupResult(boolean isCorrect, String target, List<String> files, List<String> backuppedFiles) {
        // This is set before any check, so even an empty result stops later startFileListing
        // calls.
        service.filesListed = true;
        if(ContainerUtil.isNullOrEmpty(files)) {
            BackupStatistics.reportEvent("mobilebackup_backup_photonum", 0);
            BackupStatistics.reportEvent("mobilebackup_backup_videonum", 0);
        } else {
            if(ContainerUtil.isNotEmpty(backuppedFiles)) {
                files.removeAll(backuppedFiles);
            }

            HandlerManager.getHandler("Work").post(new BackupStickyService$6$1(this, files));
        }

    }

    @Override
    public void onProgress(int fileCountAndSize) {
    }
}

/*
 * Settings listener that asks the service to list files whenever the settings carry a non-empty
 * backup directory, and reports the auto-backup flag and directory count once per listener
 * instance.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.helpers.BackupStatistics;

class BackupStickyService$4 implements BackupSettingsRetriever.OnBackupSettingsAccessedListener {
    final BackupStickyService service;
    /**
     * Guards the two statistics events so that repeated settings accesses report them only the
     * first time; file listing still runs on every access.
     */
    private boolean statsReported;

    BackupStickyService$4(BackupStickyService service) {
        this.service = service;
        this.statsReported = false;
    }

    @Override
    public void onSettingsAccessed(String backupDir, BackupSettingsStorage settings) {
        if(!ContainerUtil.isEmpty(backupDir)) {
            if(!this.statsReported) {
                this.statsReported = true;
                BackupStatistics.reportEvent("mobilebackup_status_auto", settings.isAutoBackup());
                BackupStatistics.reportEvent("mobilebackup_backup_dirnumber", ContainerUtil.sizeOf(settings.getDirectories()));
            }

            service.startFileListing();
        }

    }
}

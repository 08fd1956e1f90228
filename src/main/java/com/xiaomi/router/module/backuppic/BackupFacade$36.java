/*
 * Lists the files to back up through the given lister and hands them to the facade's backup
 * manager. It then posts BackupFacade$36$1 to the main handler, so pending deletes resume only
 * after the files have been added.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.filelister.FileListAdapter;
import com.xiaomi.router.module.backuppic.filelister.FilesLister;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;
import java.util.List;

class BackupFacade$36 implements Runnable {
    final BackupFacade facade;
    final FilesLister lister;

    BackupFacade$36(BackupFacade facade, FilesLister lister) {
        this.facade = facade;
        this.lister = lister;
    }

    @Override
    public void run() {
        List<String> filesToBackup = lister.listFiles();
        // A listing that isNotEmpty rejects is replaced with a new empty list, so addBackupFiles
        // is called on both branches.
        if (ContainerUtil.isNotEmpty(filesToBackup)) {
            L.debug("add backup files {}", ContainerUtil.size(filesToBackup));
            facade.backupManager.addBackupFiles(new FileListAdapter(filesToBackup));
        } else {
            L.debug("add empty backup files");
            facade.backupManager.addBackupFiles(new FileListAdapter(new ArrayList<String>()));
        }

        HandlerManager.getMainHandler().post(new BackupFacade$36$1(this));
    }
}

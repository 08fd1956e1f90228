/*
 * Narrows the given pending paths to regular files and, when any remain, posts BackupFacade$40$1
 * to the main handler to upload them. The filtering runs on whatever thread runs this runnable;
 * only the upload start moves to the main thread.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;

class BackupFacade$40 implements Runnable {
    final BackupFacade facade;
    final ArrayList pendingFiles;

    BackupFacade$40(BackupFacade facade, ArrayList pendingFiles) {
        this.facade = facade;
        this.pendingFiles = pendingFiles;
    }

    @Override
    public void run() {
        ArrayList regularFiles = facade.filterRegularFiles(pendingFiles);
        // When nothing is left, nothing is posted and the facade's pending list is not changed.
        if (ContainerUtil.isEmpty(regularFiles)) {
            L.info("no files in pendings to backup");
        } else {
            HandlerManager.getMainHandler().post(new BackupFacade$40$1(this, regularFiles));
        }
    }
}

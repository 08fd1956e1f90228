/*
 * Passes the given directories through facade.filterObservedDirs and, when any remain, posts
 * BackupFacade$41$1 to the main handler. The pending-list change and the engine start therefore
 * happen on the main thread.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;

class BackupFacade$41 implements Runnable {
    final BackupFacade facade;
    final ArrayList directories;

    BackupFacade$41(BackupFacade facade, ArrayList directories) {
        this.facade = facade;
        this.directories = directories;
    }

    @Override
    public void run() {
        ArrayList filteredDirs = facade.filterObservedDirs(directories);
        // An empty result posts nothing.
        if (ContainerUtil.isEmpty(filteredDirs)) {
            L.info("no directories in pendings to backup");
        } else {
            HandlerManager.getMainHandler().post(new BackupFacade$41$1(this, filteredDirs));
        }
    }
}

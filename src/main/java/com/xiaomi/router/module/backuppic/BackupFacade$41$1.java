/*
 * Main-thread step that uploads pending directories again. It runs only when the router is
 * reachable and the facade has a context. It then removes the directories from the pending list,
 * builds a file lister over them with FileListerCreator, and starts the backup engine with the
 * same flags as the pending-file path.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.filelister.FileListerCreator;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;

class BackupFacade$41$1 implements Runnable {
    final BackupFacade$41 outer;
    final ArrayList directories;

    BackupFacade$41$1(BackupFacade$41 outer, ArrayList directories) {
        this.outer = outer;
        this.directories = directories;
    }

    @Override
    public void run() {
        // If either check fails, nothing is removed and the directories remain pending.
        if (!BackupFacade.isRouterReachable()) {
            L.warn("upload pending directories abort for router not connected");
        } else {
            Context context = outer.facade.context;
            if (context == null) {
                L.warn("no context to upload folder");
            } else {
                L.info("call backup manager to re-upload folders {}", ContainerUtil.size(directories));

                outer.facade.pendingFiles.removeAll(directories);
                outer.facade.filesLister = FileListerCreator.createFileLister(context, directories);
                outer.facade.startBackupEngine(true, false);
            }
        }
    }
}

/*
 * Main-thread step that starts a backup of pending regular files. It runs only when the router is
 * reachable and the facade has a context. It then removes those files from the facade's pending
 * list, wraps them in a FakeFileListPagingLister set as the facade's filesLister, and starts the
 * backup engine.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.filelister.FakeFileListPagingLister;
import com.xiaomi.router.module.backuppic.filelister.FileListAdapter;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;

class BackupFacade$40$1 implements Runnable {
    final BackupFacade$40 outer;
    final ArrayList pendingFiles;

    BackupFacade$40$1(BackupFacade$40 outer, ArrayList pendingFiles) {
        this.outer = outer;
        this.pendingFiles = pendingFiles;
    }

    @Override
    public void run() {
        // If either check fails, the files stay in the facade's pending list.
        if (!BackupFacade.isRouterReachable()) {
            L.warn("upload pending files abort for router not connected");
        } else if (outer.facade.context == null) {
            L.warn("no context to upload files");
        } else {
            L.info("call backup manager to upload files {}", ContainerUtil.size(pendingFiles));

            // Only the filtered files passed in are removed; pending entries that the filter
            // dropped stay in the list.
            outer.facade.pendingFiles.removeAll(pendingFiles);
            outer.facade.filesLister = new FakeFileListPagingLister(new FileListAdapter(pendingFiles));
            outer.facade.startBackupEngine(true, false);
        }
    }
}

/*
 * Handles file-change events on the main handler. A path that exists, is readable, and is either a
 * backup media file or a directory is added to the facade's pending files. If backup is enabled, a
 * pending backup is then scheduled five seconds later. Any other path is ignored.
 */
package com.xiaomi.router.module.backuppic;

import android.os.Handler;

import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.module.backuppic.helpers.FileChangeDetector$OnFileChangeListener;
import com.xiaomi.router.backup.helpers.L;

import java.io.File;
import java.util.concurrent.TimeUnit;

class BackupFacade$42 implements FileChangeDetector$OnFileChangeListener {
    final BackupFacade facade;

    BackupFacade$42(BackupFacade facade) {
        this.facade = facade;
    }

    /**
     * Missing or unreadable paths are rejected first; a readable regular file passes only when
     * BackupMediaTypeFilter accepts it, and any readable directory passes.
     */
    private boolean isBackupCandidate(String filePath) {
        boolean acceptable = false;
        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            L.warn("Cannot process file change {}, exists {}",
                    filePath, file.exists());
        } else if ((file.isFile() && BackupMediaTypeFilter.isBackupMedia(file)) || file.isDirectory()) {
            acceptable = true;
        }

        return acceptable;
    }

    @Override
    public void onFileChanged(int event, String filePath) {
        if (isBackupCandidate(filePath)) {
            L.info("add to pending file, onEvent {}, path {}", event, filePath);
            // The path is queued even when backup is disabled; only the scheduling depends on that
            // setting.
            facade.addPendingFile(filePath);
            if (facade.isBackupEnabled()) {
                // Each accepted event posts its own runnable, so three quick changes lead to three
                // backupPending(true) calls, each 5000 ms after its own event.
                HandlerManager.getMainHandler().postDelayed(new BackupFacade$42$1(this), TimeUnit.SECONDS.toMillis(5));
            } else {
                L.info("backup is disabled, do not backup");
            }
        } else {
            L.debug("Ignore file event {}, {}", event, filePath);
        }
    }

    @Override
    public Handler getHandler() {
        return HandlerManager.getMainHandler();
    }
}

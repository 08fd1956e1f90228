/*
 * Answers a file-status query for retrieved media files. A non-empty retrieval result is flattened
 * into one list of paths and passed, with the listener, to the backup manager's queryFileStatus.
 * An empty result answers the listener directly with true, the router id and an empty list.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.filelister.MediaFileLister;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$OnRetrieveResultListener;

import java.util.ArrayList;
import java.util.HashMap;

class BackupFacade$30 implements MediaFileRetriever$OnRetrieveResultListener {
    final BackupFacade facade;
    final BackupManager$OnFileStatusListener listener;

    BackupFacade$30(BackupFacade backupFacade, BackupManager$OnFileStatusListener backupManager$OnFileStatusListener) {
        this.facade = backupFacade;
        this.listener = backupManager$OnFileStatusListener;
    }

    @Override
    public void onRetrieveResult(int type, HashMap<MediaFileRetriever$BucketInfo, ArrayList<MediaFileRetriever$MediaUnit>> filesMap) {
        ArrayList<String> fillPaths = new ArrayList<>();
        if (ContainerUtil.isNotEmpty(filesMap)) {
            MediaFileLister.collectPaths(filesMap, fillPaths);
            this.facade.backupManager.queryFileStatus(fillPaths, true, this.listener);
            return;
        }
        // Both list arguments are the same empty list object, so a listener that modifies one sees
        // the change in the other.
        this.listener.onFileStatusResult(true, BackupFacade.getRouterId(), fillPaths, fillPaths);
    }
}

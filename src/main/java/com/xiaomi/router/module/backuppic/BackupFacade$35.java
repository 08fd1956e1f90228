/*
 * Turns a thumbnail hash result into thumbnail upload entries: each file in the list given at
 * construction is paired with its hash from the result map, and the whole batch goes to the
 * facade's thumbUploader.
 */
package com.xiaomi.router.module.backuppic;

import android.os.Handler;

import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.module.backuppic.thumb.ThumbUploader$MediaFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BackupFacade$35 implements FileInfoManager$TaskResultReceiver<HashMap<String, String>> {
    final BackupFacade facade;
    final List files;

    BackupFacade$35(BackupFacade facade, List files) {
        this.facade = facade;
        this.files = files;
    }

    @Override
    public Handler getHandler() {
        // Gives the task framework the main handler for this receiver.
        return HandlerManager.getMainHandler();
    }

    @Override
    public void onThumbHashesCalculated(boolean result, HashMap<String, String> hashes) {
        L.info("thumb calculate hash {}", result);
        ArrayList<ThumbUploader$MediaFileInfo> thumbInfos = new ArrayList<ThumbUploader$MediaFileInfo>();
        for (String file : (List<String>)files) {
            ThumbUploader$MediaFileInfo infoItem = new ThumbUploader$MediaFileInfo();
            infoItem.filePath = file;
            // A null map, or a file missing from it, gives a null hash; the result flag is only
            // logged, so entries are queued even when it is false.
            infoItem.fileHash = hashes == null ? null : hashes.get(file);
            thumbInfos.add(infoItem);
        }
        facade.thumbUploader.addFiles(thumbInfos);
    }
}

/*
 * First step of an upload-status check: receives the files the FileInfoManager reports as already
 * uploaded, removes them from the remaining candidates, and then either answers the listener
 * directly or hashes the rest for a router query. Hashing goes through HashCalculationCallback,
 * whose result leads to RouterQueryCallback. Both reach back into this object's fields for the
 * handler, upload manager, files and listener.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.Handler;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.FileInfoManager;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class UploadedFilesCallback implements FileInfoManager.ResultReceiver<List<String>> {

    final /*synthetic*/ UploadStatusChecker outer;
    final Handler callbackHandler;

    final List remains;

    final boolean queryOnlyLocal;

    final UploadStatusListener listener;

    final List files;

    final FileInfoManager fileInfoManager;

    final UploadManager uploadManager;

    UploadedFilesCallback(final UploadStatusChecker outer, final Handler callbackHandler,
                          final List remains, final boolean queryOnlyLocal,
                          final UploadStatusListener listener, final List files,
                          final FileInfoManager fileInfoManager,
                          final UploadManager uploadManager) {
        this.outer = outer;
        this.callbackHandler = callbackHandler;
        this.remains = remains;
        this.queryOnlyLocal = queryOnlyLocal;
        this.listener = listener;
        this.files = files;
        this.fileInfoManager = fileInfoManager;
        this.uploadManager = uploadManager;
    }

    @Override
    public void onResult(boolean success, List<String> uploaded) {
        MyLog.info("uploaded result retrieved, uploaded files num {}", ContainerUtil.size(uploaded));
        List possibleUnUploadedFiles;
        // With nothing uploaded, the remains list is used as is. Otherwise a copy is filtered so
        // that remains itself is not modified; for example, remains [a, b, c] minus uploaded [b]
        // gives [a, c].
        if (ContainerUtil.isEmpty(uploaded)) {
            possibleUnUploadedFiles = remains;
        } else {
            possibleUnUploadedFiles = new ArrayList<>(remains);
            possibleUnUploadedFiles.removeAll(uploaded);
        }

        // Local-only mode reports the filtered list without hashing. An empty candidate list is
        // reported as null remaining files with no duplicates.
        if (queryOnlyLocal) {
            listener.onStatusResult(files, possibleUnUploadedFiles, new HashMap<String, List<String>>());
        } else if (ContainerUtil.isEmpty(possibleUnUploadedFiles)) {
            listener.onStatusResult(files, null, new HashMap<String, List<String>>());
        } else {
            checkRemainingOnRouter(possibleUnUploadedFiles);
        }
    }

    @Override
    public Handler getHandler() {
        return callbackHandler;
    }

    private void checkRemainingOnRouter(final List<String> possibleUnUploadedFiles) {
        fileInfoManager.hashFiles(possibleUnUploadedFiles,
                new HashCalculationCallback(this, possibleUnUploadedFiles),
                false);
    }
}

/*
 * Finds which of a set of paths still need uploading. Paths marked uploaded in this session are
 * dropped first. The file-info manager then removes files it knows as uploaded. Unless the query
 * is local only, the rest are hashed and checked on the router. Results reach the listener on the
 * caller's Looper thread when there is one. Early exits for empty input report synchronously with
 * a null unUploaded list.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.FileInfoManager;
import com.xiaomi.router.module.backuppic.filelister.FileListAdapter;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FileUploadStatusCacheQuery {
    /**
     * Session record of uploaded paths, guarded by its own monitor. It is shared by markUploaded,
     * clearRecords and each query.
     */
    private final HashSet<String> uploadedRecords = new HashSet<String>();

    public void clearRecords() {
        synchronized (uploadedRecords) {
            L.info("clear uploaded records {}", ContainerUtil.sizeOf(uploadedRecords));
            uploadedRecords.clear();
        }
    }

    public void queryUploadStatus(
            final FileInfoManager fileInfoManager,
            final UploadManager uploadManager,
            final List<String> paths,
            final OnFilterDuplicatedListener resultListener, final boolean localOnly) {

        L.info("query file uploaded status, query with only local ? {}", localOnly);
        if (ContainerUtil.isEmpty(paths)) {
            // The caller's listener runs immediately on this thread.
            resultListener.onResult(paths, null, new HashMap<String, List<String>>());
            return;
        }
        final List<String> files = new ArrayList<String>(paths);
        synchronized (uploadedRecords) {
            files.removeAll(uploadedRecords);
            // remove those already marked as uploaded
        }
        if (ContainerUtil.isEmpty(files)) {
            resultListener.onResult(paths, null, new HashMap<String, List<String>>());
            return;
        }
        // A thread without a Looper gets null, and the callbacks then run wherever the file-info
        // manager delivers them.
        final Handler handler = createCallbackHandler();
        FileUploadStatusCacheQuery$1 receiver = new FileUploadStatusCacheQuery$1(this, handler, files, localOnly,
                resultListener, paths, fileInfoManager, uploadManager);
        fileInfoManager.retrieveUploadedFiles(new FileListAdapter(files), receiver, true);
    }

    private Handler createCallbackHandler() {
        return Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
    }

    /**
     * A marked path is skipped by later queries until clearRecords runs.
     */
    public void markUploaded(String path) {
        synchronized (uploadedRecords) {
            uploadedRecords.add(path);
        }
    }
}

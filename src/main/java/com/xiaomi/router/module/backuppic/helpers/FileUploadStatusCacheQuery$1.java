/*
 * First stage of the upload-status query. It takes the files the file-info manager already knows
 * as uploaded and removes them from the candidates. It then either reports the rest directly or
 * hands them on for hashing and a router check. It holds every input of the original request,
 * which later stages read through it.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import android.os.Handler;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.FileInfoManager;
import com.xiaomi.router.module.backuppic.FileInfoManager$TaskResultReceiver;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FileUploadStatusCacheQuery$1 implements FileInfoManager$TaskResultReceiver<List<String>> {

    final FileUploadStatusCacheQuery query;
    final Handler handler;
    final boolean localOnly;
    final OnFilterDuplicatedListener resultListener;
    final FileInfoManager fileInfoManager;
    final UploadManager uploadManager;
    /**
     * paths is the caller's full list. files is that list minus paths marked uploaded in this
     * session.
     */
    final List paths;
    final List files;

    FileUploadStatusCacheQuery$1(FileUploadStatusCacheQuery query, Handler handler, List files, boolean localOnly, OnFilterDuplicatedListener resultListener, List paths, FileInfoManager fileInfoManager, UploadManager uploadManager) {
        this.query = query;
        this.handler = handler;
        this.files = files;
        this.localOnly = localOnly;
        this.resultListener = resultListener;
        this.paths = paths;
        this.fileInfoManager = fileInfoManager;
        this.uploadManager = uploadManager;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onResult(boolean success, List<String> uploadedFiles) {
        L.info("uploaded result retrieved, uploaded files num {}", Integer.valueOf(ContainerUtil.sizeOf(uploadedFiles)));
        // Copy first so removeAll does not change the list the caller's request was built from.
        List devicePaths = new ArrayList(this.files);
        if (ContainerUtil.isEmpty(uploadedFiles)) {
            // With nothing known as uploaded, the filtered list is used as is.
            devicePaths = this.files;
        } else {
            devicePaths.removeAll(uploadedFiles);
        }

        // Local-only queries stop here, with no hashing, no router call and an empty duplicate
        // map.
        if (this.localOnly) {
            this.resultListener.onResult(this.paths, (List<String>) devicePaths, new HashMap<String, List<String>>());
        } else if (ContainerUtil.isEmpty((List<?>) devicePaths)) {
            // null unUploaded signals that no file is left to upload.
            this.resultListener.onResult(this.paths, null, new HashMap<String, List<String>>());
        } else {
            this.queryRouterStatus((List<String>) devicePaths);
        }
    }

    private void queryRouterStatus(List<String> devicePaths) {
        FileUploadStatusCacheQuery$1$1 hashResultReceiver = new FileUploadStatusCacheQuery$1$1(this, devicePaths);
        this.fileInfoManager.calculateHashes(devicePaths, hashResultReceiver, false);
    }
}

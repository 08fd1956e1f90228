/*
 * Final stage of the upload-status query. It takes the router's split of hashes into uploaded and
 * not uploaded, and keeps one path per not-uploaded hash. The remaining paths with that hash are
 * recorded as its duplicates. It then reports the original paths, the chosen paths and the
 * duplicate map to the result listener. A router error is passed on as its code alone.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.upload.UploadManager$OnUploadedStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FileUploadStatusCacheQuery$1$1$1 implements UploadManager$OnUploadedStatusListener {

    final FileUploadStatusCacheQuery$1$1 hashReceiver;
    final HashMap hashToPaths;

    FileUploadStatusCacheQuery$1$1$1(FileUploadStatusCacheQuery$1$1 hashReceiver, HashMap hashToPaths) {
        this.hashReceiver = hashReceiver;
        this.hashToPaths = hashToPaths;
    }

    @Override
    public void onUploadedStatus(List<String> uploaded, List<String> unUploaded) {
        ArrayList<String> tmp = new ArrayList<String>(ContainerUtil.sizeOf(unUploaded));
        HashMap<String, List<String>> dupStatus = new HashMap<String, List<String>>();

        // one path per hash goes to upload, the others are reported as its duplicates
        for (String hash : unUploaded) {
            // For example, hash h mapping to [a, b, c] adds a to the upload list and records a ->
            // [b, c].
            List samePaths = (List) this.hashToPaths.get(hash);
            String firstPath = (String) samePaths.get(0);
            tmp.add(firstPath);
            if (samePaths.size() > 1) {
                // subList is a view backed by the grouped list rather than a separate copy.
                dupStatus.put(firstPath, samePaths.subList(1, samePaths.size()));
            }
        }

        L.info("original size {}, unUploaded size {}", ContainerUtil.sizeOf(this.hashReceiver.uploadedFilesReceiver.paths), ContainerUtil.sizeOf(tmp));
        // The original, unfiltered path list from the first request is reported as originalPaths.
        this.hashReceiver.uploadedFilesReceiver.resultListener.onResult(this.hashReceiver.uploadedFilesReceiver.paths, tmp, dupStatus);
    }

    @Override
    public void onError(RouterError error) {
        L.error("failed to query uploaded status on router, error {}", error);
        this.hashReceiver.uploadedFilesReceiver.resultListener.onError(error.getCode());
    }
}

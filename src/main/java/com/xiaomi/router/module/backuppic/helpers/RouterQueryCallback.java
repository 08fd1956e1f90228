/*
 * Final step of the upload-status check: takes the router's list of hashes it does not yet hold
 * and reports to the UploadStatusListener kept on the UploadedFilesCallback two levels out.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RouterQueryCallback implements UploadManager.HashDupListener {

    final /*synthetic*/ HashCalculationCallback outer;
    final HashMap hashFileMap;

    RouterQueryCallback(final HashCalculationCallback outer, final HashMap hashFileMap) {
        this.outer = outer;
        this.hashFileMap = hashFileMap;
    }

    @Override
    public void onResult(List<String> requestHashes, List<String> unUploadedHashes) {
        List<String> uploadedFiles = new ArrayList<>(ContainerUtil.size(unUploadedHashes));
        HashMap<String, List<String>> hashFileMap = new HashMap<>();
        // For each such hash, the first path in its group goes into the remaining list and any
        // other paths are recorded as duplicates keyed by that path. For example, h1 -> [a.jpg,
        // b.jpg] yields remaining a.jpg and the duplicate entry a.jpg -> [b.jpg].
        for (String hash : unUploadedHashes) {
            List<String> files = (List<String>) this.hashFileMap.get(hash);
            String file = files.get(0);
            uploadedFiles.add(file);
            if (files.size() > 1) {
                hashFileMap.put(file, files.subList(1, files.size()));
            }
        }

        MyLog.info("original size {}, unUploaded size {}", ContainerUtil.size(outer.outer.files),
                ContainerUtil.size(uploadedFiles));
        outer.outer.listener.onStatusResult(outer.outer.files, uploadedFiles, hashFileMap);
    }

    @Override
    public void onError(RouterError error) {
        MyLog.error("failed to query uploaded status on router, error {}", error);
        // Router failures reach the listener only as the numeric error code.
        outer.outer.listener.onError(error.getCode());
    }
}

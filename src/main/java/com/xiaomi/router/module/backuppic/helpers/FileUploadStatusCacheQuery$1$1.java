/*
 * Receives the path-to-hash map for files not yet known as uploaded. It groups paths by hash and
 * asks the router about each distinct hash once. Its Handler is the one from the first stage, so
 * every stage calls back on the same thread.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import android.os.Handler;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.FileInfoManager$TaskResultReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class FileUploadStatusCacheQuery$1$1 implements FileInfoManager$TaskResultReceiver<HashMap<String, String>> {

    final FileUploadStatusCacheQuery$1 uploadedFilesReceiver;
    final List devicePaths;

    FileUploadStatusCacheQuery$1$1(FileUploadStatusCacheQuery$1 uploadedFilesReceiver, List devicePaths) {
        this.uploadedFilesReceiver = uploadedFilesReceiver;
        this.devicePaths = devicePaths;
    }

    @Override
    public Handler getHandler() {
        return this.uploadedFilesReceiver.handler;
    }

    @Override
    public void onResult(boolean success, HashMap<String, String> pathToHashMap) {
        L.debug("finish calculate hashes {}", Integer.valueOf(ContainerUtil.sizeOf(this.devicePaths)));
        Collection<String> hashes = pathToHashMap.values();
        // The set removes repeats, so identical files are asked about only once.
        HashSet<String> uniqueHashes = new HashSet<String>(hashes);
        HashMap<String, List<String>> hashToPaths = new HashMap<String, List<String>>();

        // For example, {a->h1, b->h1, c->h2} becomes {h1->[a, b], h2->[c]}. HashMap iteration
        // decides which path comes first in each list, not the input order.
        for (Map.Entry<String, String> entry : pathToHashMap.entrySet()) {
            String hash = entry.getValue();
            String filePath = entry.getKey();
            List<String> samePaths = hashToPaths.get(hash);
            // A hash not seen yet has no list, so a new one is started.
            if (ContainerUtil.isEmpty(samePaths)) {
                samePaths = new ArrayList<String>();
            }

            samePaths.add(filePath);
            hashToPaths.put(hash, samePaths);
        }
        this.queryUploaded(uniqueHashes, hashToPaths);
    }

    private void queryUploaded(Collection<String> hashes, HashMap<String, List<String>> hashToPaths) {
        // The router reply goes to the final stage along with the grouping, on the caller's
        // Handler.
        this.uploadedFilesReceiver.uploadManager.queryUploadedStatus(new ArrayList(hashes),
                new FileUploadStatusCacheQuery$1$1$1(this, hashToPaths), this.uploadedFilesReceiver.handler);
    }
}

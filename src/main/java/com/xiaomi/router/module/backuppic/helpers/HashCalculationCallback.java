/*
 * Second step of an upload-status check: receives content hashes for the files not marked uploaded
 * locally, groups paths that share a hash, and sends the distinct hashes to the router through
 * UploadManager.queryDuplicatesOnRouter. The grouping map goes to RouterQueryCallback, which turns
 * the router's answer into the listener call, and all callbacks run on the outer callback's
 * handler.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.Handler;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.FileInfoManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class HashCalculationCallback implements FileInfoManager.ResultReceiver<HashMap<String, String>> {

    final /*synthetic*/ UploadedFilesCallback outer;
    final List possibleUnUploadedFiles;

    HashCalculationCallback(final UploadedFilesCallback outer, final List possibleUnUploadedFiles) {
        this.outer = outer;
        this.possibleUnUploadedFiles = possibleUnUploadedFiles;
    }

    @Override
    public void onResult(boolean success, final HashMap<String, String> fileHashMap) {
        MyLog.debug("finish calculate hashes {}", ContainerUtil.size(possibleUnUploadedFiles));
        Collection<String> hashList = fileHashMap.values();
        // The set drops repeated hashes, so the router is asked about each content once even when
        // several files share it.
        HashSet<String> hashes = new HashSet<>(hashList);
        HashMap<String, List<String>> hashFileMap = new HashMap<>();
        // Groups paths by hash: {a.jpg: h1, b.jpg: h1, c.jpg: h2} becomes {h1: [a.jpg, b.jpg], h2:
        // [c.jpg]}.
        for (Map.Entry<String, String> entry : fileHashMap.entrySet()) {
            String hash = entry.getValue(); // file hash
            String file = entry.getKey(); // file full path
            List<String> files = hashFileMap.get(hash);
            if (ContainerUtil.isEmpty(files)) {
                files = new ArrayList<>();
            }
            files.add(file);
            hashFileMap.put(hash, files);
        }

        queryRouterStatus(hashes, hashFileMap);
    }

    @Override
    public Handler getHandler() {
        return outer.callbackHandler;
    }

    private void queryRouterStatus(final Collection<String> hashes, final HashMap<String, List<String>> hashFileMap) {
        outer.uploadManager.queryDuplicatesOnRouter(new ArrayList<>(hashes),
                new RouterQueryCallback(this, hashFileMap), outer.callbackHandler);
    }
}

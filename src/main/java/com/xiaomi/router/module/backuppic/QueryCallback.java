/*
 * Turns the duplicate checker's status result into the answer for a QueryRunnable. Files that
 * share a hash value are counted as not yet uploaded, and the list goes to the runnable's listener
 * with the store's database id.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.helpers.UploadStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class QueryCallback implements UploadStatusListener {
    final QueryRunnable queryRunnable;

    QueryCallback(final QueryRunnable queryRunnable) {
        this.queryRunnable = queryRunnable;
    }

    @Override
    public void onStatusResult(List<String> original, List<String> unUploaded,
                               HashMap<String, List<String>> sameHashValueFiles) {
        // A null list is replaced with an empty one so the merge and the listener always get a
        // list. Otherwise the passed list is extended in place; for example, [a] plus {h: [b, c]}
        // gives [a, b, c].
        if (unUploaded == null) {
            unUploaded = new ArrayList<>();
        }
        if (ContainerUtil.hasEntries(sameHashValueFiles)) {
            for (List<String> sameHashList : sameHashValueFiles.values()) {
                unUploaded.addAll(sameHashList);
            }
        }
        queryRunnable.listener.onResult(queryRunnable.onlyByLocal,
                queryRunnable.manager.fileInfoStore.getDbId(), queryRunnable.inputFiles, unUploaded);
    }

    @Override
    public void onError(int errorCode) {

    }
}

/*
 * Performs one media retrieval and hands the result back through a handler. run asks the retriever
 * for bucket-grouped units using the stored parameters and passes them through sortByDateModified.
 * It then posts a NotifyTask carrying this task and the groups to handlerForNotify.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.FileFilter2;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.RetrieveListener;

import java.util.ArrayList;
import java.util.HashMap;

class RetrieveTask implements Runnable {

    final MediaFileRetriever retriever;

    final Context context;

    /**
     * Passed to retrieveGroups and echoed back to the listener by NotifyTask, so a MergingListener
     * can tell image results from video results.
     */
    final int type;

    final ArrayList contentUriList;

    final String id;

    final String filePath;

    final String bucketId;

    final String bucketName;

    final FileFilter2 fileFilter;

    final RetrieveListener listener;

    final Handler handlerForNotify;

RetrieveTask(
MediaFileRetriever retriever,
final Context context,
final int type,
final ArrayList contentUriList,
final String id,
final String filePath,
final String bucketId,
final String bucketName,
final FileFilter2 fileFilter,
final RetrieveListener listener,
final Handler handlerForNotify) {
                this.retriever = retriever;
                this.context = context;
                this.type = type;
                this.contentUriList = contentUriList;
                this.id = id;
                this.filePath = filePath;
                this.bucketId = bucketId;
                this.bucketName = bucketName;
                this.fileFilter = fileFilter;
                this.listener = listener;
                this.handlerForNotify = handlerForNotify;
    }

    @Override
    public void run() {
                    HashMap<BucketInfo, ArrayList<MediaUnit>> groupedItems = retriever.retrieveGroups(context, type, contentUriList, id, filePath, bucketId, bucketName, fileFilter);
                    // Sorting happens here, before posting, so the listener receives lists already
                    // processed by sortByDateModified.
                    retriever.sortByDateModified(groupedItems);
                    // Without a listener the retrieval and sort still run, but the result is
                    // dropped.
                    if (listener != null) {
                        handlerForNotify.post(new NotifyTask(this, groupedItems));
                    }
                }
}

/*
 * Lists media file paths by running a MediaFileRetriever on a temporary handler thread and
 * blocking the caller on a latch until the result callback fires. The callback flattens all
 * buckets into one list, sorts it newest-modified first and replaces the contents of the shared
 * files list, which listFiles returns directly. When dirty is not set, a non-empty earlier result
 * is reused. Setting a different filter object sets dirty.
 */
package com.xiaomi.router.module.backuppic.filelister;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MediaFileLister implements FilesLister {
    private final Context context;
    /**
     * One list instance is returned to every caller and refilled by each retrieval; this class
     * synchronizes on it whenever it reads or replaces its contents.
     */
    final List<String> files = new ArrayList<String>();

    private MediaFileRetriever.FileFilter fileFilter;
    /**
     * Volatile so that a flag written under the object lock in setFileFilter is seen by listFiles,
     * which reads it without that lock.
     */
    private volatile boolean dirty;

    public MediaFileLister(Context context) {
        this.context = context;
    }

    public void setFileFilter(MediaFileRetriever.FileFilter fileFilter) {
        synchronized (this) {
            // Compares filters by identity, so only a different filter object marks the cached
            // result as stale.
            if (fileFilter != this.fileFilter) {
                dirty = true;
                this.fileFilter = fileFilter;
            }
        }
    }

    @Override
    public List<String> listFiles() {
        // When no new filter has been set, a non-empty earlier result is returned without
        // scanning; an empty one leads to a fresh retrieval.
        if (!dirty) {
            dirty = false;
            synchronized (files) {
                if (!files.isEmpty()) {
                    return files;
                }
            }
        }

        final MediaFileRetriever.FileFilter filter;
        // The filter is read once under the lock, so the whole retrieval uses one filter even if
        // setFileFilter runs at the same time.
        synchronized (this) {
            filter = this.fileFilter;
        }

        L.debug("begin list files.");
        // A count of one: the countDown in the callback releases the waiting caller.
        final CountDownLatch latch = new CountDownLatch(1);
        MediaFileRetriever mediaFileRetriever = new MediaFileRetriever();
        mediaFileRetriever.setFileFilter(filter);

        MediaFileRetriever.OnRetrieveResultListener listener = new MediaFileRetriever.OnRetrieveResultListener() {
            @Override
            public void onRetrieveResult(int i, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> bucketInfoArrayListHashMap) {
                ArrayList<String> allFiles = new ArrayList<String>();
                if (ContainerUtil.isNotEmpty(bucketInfoArrayListHashMap)) {
                    collectPaths(bucketInfoArrayListHashMap, allFiles);
                }
                FileTimeComparator fileTimeComparator = new FileTimeComparator();
                fileTimeComparator.prepare(allFiles);
                Collections.sort(allFiles, fileTimeComparator);
                // The sorted result is built in a local list first, so the lock on files is held
                // only for the clear and the copy.
                synchronized (files) {
                    files.clear();
                    files.addAll(allFiles);
                }

                L.debug("end list files {}", Integer.valueOf(ContainerUtil.size(allFiles)));
                latch.countDown();
            }
        };

        // The elapsed-realtime suffix names the thread for this call, so quitThread below refers
        // to the thread created here.
        String tempThreadName = "TempThread" + SystemClock.elapsedRealtime();
        Handler tempHandler = HandlerManager.getThreadHandler(tempThreadName);
        mediaFileRetriever.retrieve(this.context, tempHandler, tempHandler, listener);
        try {
            L.debug("waiting list files ------------>");
            // await has no timeout, so the caller stays blocked until onRetrieveResult counts
            // down.
            latch.await();
        } catch (InterruptedException e) {
            L.debug("await list files", e);
            Thread.currentThread().interrupt();
        }

        // 销毁线程
        HandlerManager.quitThread(tempThreadName);

        L.debug("return listed files.");
        return files;
    }

    /**
     * Appends every media unit's path from every bucket in map iteration order; the sort that
     * follows sets the final order.
     */
    public static void collectPaths(HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> bucketMap, List<String> allFiles) {
        for (Map.Entry<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> boomIterate : bucketMap.entrySet()) {
            for (MediaFileRetriever.MediaUnit singleMedia : boomIterate.getValue()) {
                allFiles.add(singleMedia.path);
            }
        }
    }
}

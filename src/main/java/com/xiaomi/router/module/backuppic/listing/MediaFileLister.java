/*
 * Runs a full MediaFileRetriever query and turns the result into a flat list of paths sorted
 * newest first by modification time. listFiles blocks on a latch until the retriever callback
 * fills the shared cachedFiles list and counts the latch down. Later calls return that list
 * without a new query while the lister is not stale and the list is non-empty. setFilter with a
 * new filter, or invalidate, marks the lister stale and forces a fresh query.
 */
package com.xiaomi.router.module.backuppic.listing;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class MediaFileLister implements FileSource {
    private final Context context;
    private MediaFileRetriever.PathFilter filter;
    /**
     * Volatile so that invalidate from another thread is seen by the check at the top of
     * listFiles; once it is true, every listFiles call runs a fresh query.
     */
    private volatile boolean stale;
    /**
     * Also serves as the lock for its own contents; listFiles returns this same object, so callers
     * see it change when a later query refills it.
     */
    private final List<String> cachedFiles = new ArrayList<String>();

    public MediaFileLister(Context context) {
        this.context = context;
    }

    public void invalidate() {
        this.stale = true;
    }

    public void setFilter(MediaFileRetriever.PathFilter filter) {
        synchronized (this) {
            MediaFileRetriever.PathFilter oldFilter = this.filter;
            if (filter != oldFilter) {
                this.stale = true;
                this.filter = filter;
            }
        }
    }

    @Override
    public List<String> listFiles() {
        if(!stale) {
            this.stale = false;
            synchronized (cachedFiles) {
                // An empty cache counts as not yet listed, so a query that found nothing runs
                // again on the next call.
                if(!cachedFiles.isEmpty()) {
                    return cachedFiles;
                }
            }
        }

        MediaFileRetriever.PathFilter filter;
        // The filter is read once under the lock, so a concurrent setFilter cannot swap it partway
        // through the query.
        synchronized (this) {
            filter = this.filter;
        }

        BackupLogger.logInfo("begin list files.");
        final CountDownLatch latch = new CountDownLatch(1);

        MediaFileRetriever retriever = new MediaFileRetriever();
        retriever.setFilter(filter);
        MediaFileRetriever.RetrieveCallback retrieveCallback = new MediaFileRetriever.RetrieveCallback() {
            @Override
            public void onResult(int code, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> result) {
                ArrayList<String> paths = new ArrayList<String>();
                if (CollectionUtils.isNotEmpty(result)) {
                    collectPaths(result, paths);
                }

                // Times are loaded once before sorting, so each comparison reads the map instead
                // of the file system.
                ModifiedTimeComparator comparator = new ModifiedTimeComparator();
                comparator.loadTimes(paths);

                Collections.sort(paths, comparator);

                synchronized (cachedFiles) {
                    cachedFiles.clear();
                    cachedFiles.addAll(paths);
                }

                BackupLogger.logInfo("end list files {}", CollectionUtils.size(paths));
                latch.countDown();
            }
        };

        // the retriever reports back on a temporary handler thread
        String threadName = "TempThread" + SystemClock.elapsedRealtime();
        // The elapsed-time suffix gives each call its own thread name; that thread is quit after
        // the wait ends.
        Handler handler = HandlerManager.getThreadHandler(threadName);
        retriever.retrieveAll(context, handler, handler, retrieveCallback);

        try {
            BackupLogger.logInfo("waiting list files ------------>");
            latch.await();
        } catch (InterruptedException e) {
            BackupLogger.logInfo("await list files", e);
            // On interrupt the cache may not be filled, so the lister is marked stale and the
            // interrupt flag is restored for the caller.
            this.stale = true;
            Thread.currentThread().interrupt();
        }

        HandlerManager.quitThread(threadName);

        BackupLogger.logInfo("return listed files.");
        return cachedFiles;
    }

    /**
     * Appends every unit's path from every bucket in map iteration order; the caller sorts
     * afterwards.
     */
    public static void collectPaths(HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> result, List<String> paths) {
        Set<Map.Entry<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>>> entrySet = result.entrySet();
        for (Map.Entry<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> entry : entrySet) {
            List<MediaFileRetriever.MediaUnit> units = entry.getValue();
            for (MediaFileRetriever.MediaUnit unit : units) {
                paths.add(unit.path);
            }
        }
    }
}

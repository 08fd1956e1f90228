/*
 * Turns the callback-based MediaFileRetriever into a blocking call. listFiles starts a retrieval
 * on a freshly named handler thread, waits on a latch for the callback, then returns the collected
 * paths. Results live in a shared list guarded by its own lock: the callback refills it, and
 * callers receive it directly. The filter is guarded by the instance lock.
 */
package com.xiaomi.router.backup.filelister;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.FileFilter;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.OnRetrieveResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MediaFileLister implements FilesLister {
    /**
     * This same list object is returned to callers, so a later listing's clear and refill changes
     * what they hold.
     */
    final List<String> results = new ArrayList();
    private final Context context;
    private MediaFileRetriever.FileFilter filter;
    /**
     * volatile because listFiles reads it without taking a lock.
     */
    private volatile boolean dirty;

    public MediaFileLister(Context context) {
        this.context = context;
    }

    public void setFilter(MediaFileRetriever.FileFilter filter) {
        synchronized (this) {
            // Only a different filter instance marks the results stale. Setting the same object
            // again keeps the cache.
            if (filter != this.filter) {
                this.dirty = true;
                this.filter = filter;
            }

        }
    }

    // Blocks until the retriever has delivered its result on a temporary handler thread.
    @Override
    public List<String> listFiles() {
        // Cached results are reused only while no filter change is pending and the previous
        // listing found something. The flag is not cleared after a reload, so once a filter has
        // changed, every later call retrieves again.
        if (!this.dirty) {
            this.dirty = false;
            synchronized (this.results) {
                if (!this.results.isEmpty()) {
                    return this.results;
                }
            }
        }

        FileFilter filter;
        synchronized (this) {
            filter = this.filter;
        }

        L.log("begin list files.");
        final CountDownLatch latch = new CountDownLatch(1);
        MediaFileRetriever retriever = new MediaFileRetriever();
        retriever.setFilter(filter);
        OnRetrieveResultListener listener = new OnRetrieveResultListener() {
            @Override
            public void onRetrieveResult(int retCode, HashMap<BucketInfo, ArrayList<MediaUnit>> store) {
                // Paths are gathered in a local list first, so the shared results are locked only
                // for the clear and refill.
                ArrayList list = new ArrayList();
                if (ContainerUtil.isNotEmpty(store)) {
                    MediaFileLister.collectPaths(store, list);
                }
                synchronized (MediaFileLister.this.results) {
                    MediaFileLister.this.results.clear();
                    MediaFileLister.this.results.addAll(list);
                }
                L.log("end list files %d", ContainerUtil.size(list));
                latch.countDown();
            }
        };
        // Appending the elapsed-realtime clock gives each call its own handler name, which is the
        // name quit afterwards.
        String handlerName = "TempThread" + SystemClock.elapsedRealtime();
        Handler handler = HandlerManager.getThreadHandler(handlerName);
        retriever.retrieve(this.context, handler, handler, listener);
        try {
            L.log("waiting list files ------------>");
            // There is no timeout. The caller stays blocked until the callback counts down or the
            // thread is interrupted.
            latch.await();
        } catch (InterruptedException ex) {
            L.log("await list files", ex);
            // Restores the interrupt flag for the caller, quits the temporary thread and returns a
            // new empty list instead of the shared results.
            Thread.currentThread().interrupt();
            HandlerManager.quitThreadHandler(handlerName);
            return new ArrayList<String>();
        }

        // The temporary thread is quit only after the result has arrived.
        HandlerManager.quitThreadHandler(handlerName);
        L.log("return listed files.");
        return this.results;
    }

    /**
     * Flattens every bucket's media units into target in the map's iteration order, appending each
     * unit's path. target is not cleared first.
     */
    public static void collectPaths(HashMap<BucketInfo, ArrayList<MediaUnit>> fileMap, List<String> target) {
        Iterator iter = fileMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ArrayList mediaUnits = (ArrayList) entry.getValue();
            Iterator iter2 = mediaUnits.iterator();

            while (iter2.hasNext()) {
                MediaUnit unit = (MediaUnit) iter2.next();
                target.add(unit.path);
            }
        }
    }
}

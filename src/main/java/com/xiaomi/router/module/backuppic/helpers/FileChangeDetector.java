/*
 * Watches a set of directories, one observer per path, and keeps the listener that approved events
 * go to. Observers call back into it for two checks. The first keeps only event types that finish
 * a write or move. The second keeps paths that are images, videos or directories and drops a
 * repeat of the last approved path. The listener can be set or replaced at any time.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import android.os.FileObserver;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class FileChangeDetector {

    /**
     * Volatile because it is set by the caller and read on observer callback threads.
     */
    volatile FileChangeDetector$OnFileChangeListener listener;
    /**
     * Keyed by directory path. A path already present is not watched twice.
     */
    private final HashMap<String, BackupFileObserver> observers = new HashMap<String, BackupFileObserver>();
    /**
     * Last approved path. It changes only when a new path is approved.
     */
    private String lastPath;

    // lets the observer classes reach the private event check
    static boolean checkRelevantEvent(FileChangeDetector detector, int event) {
        return detector.isRelevantEvent(event);
    }

    public void setOnFileChangeListener(FileChangeDetector$OnFileChangeListener listener) {
        this.listener = listener;
    }

    public void watchDirectories(Set<String> dirs) {
        if (ContainerUtil.isEmpty(dirs)) {
            return;
        }

        for (String dir : dirs) {
            if (!observers.containsKey(dir)) {
                BackupFileObserver observer = createObserver(dir);
                observer.startWatching();
                observers.put(dir, observer);
            }
        }
    }

    public Set<String> getWatchedDirectories() {
        // Returns the map's live key view, which changes as directories are added or cleared.
        return observers.keySet();
    }

    public void stopWatchingAll() {
        Collection<BackupFileObserver> watchers = observers.values();
        if (ContainerUtil.isNotEmpty(watchers)) {
            for (BackupFileObserver watcher : watchers) {
                watcher.stopWatching();
            }
        }
        // Clearing the values view empties the map itself, so the same directories can be watched
        // again later.
        watchers.clear();
    }

    private BackupFileObserver createObserver(final String path) {
        String dir = path;
        L.info("start observe directory {}", dir);
        // The same path serves as the observed directory and as the prefix for event file names.
        return new FileChangeDetector$1(this, dir, dir);
    }

    private boolean isRelevantEvent(int event) {
        return event == FileObserver.CLOSE_WRITE
                || event == FileObserver.MOVED_TO;
    }

    final boolean isCaredEvent(int event, String fullPath, File file) {
        boolean caredEvent = false;
        // Only consecutive repeats are suppressed. For example, CLOSE_WRITE then MOVED_TO for
        // a.jpg approves only the first. A later event for a.jpg is approved again once b.jpg has
        // been approved in between. Paths that are not media leave lastPath unchanged.
        if (this.lastPath == null || !this.lastPath.equals(fullPath)) {
            boolean isImage = BackupMediaTypeFilter.isImage(fullPath);
            boolean isVideo = BackupMediaTypeFilter.isVideo(fullPath);
            caredEvent = isImage || isVideo || file.isDirectory();
            if (caredEvent) {
                this.lastPath = fullPath;
                L.info("is cared event {}, {}, isImage {}, isVideo {}", event, fullPath, Boolean.valueOf(isImage), Boolean.valueOf(isVideo));
            }
        }

        return caredEvent;
    }

}

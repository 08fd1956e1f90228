/*
 * Watches a set of directories with one DirectoryObserver per path, kept in a map, and forwards
 * selected file events to a single listener. Each observer keeps only CLOSE_WRITE and MOVED_TO
 * events and skips targets that are unreadable, empty files or directories. It also drops a repeat
 * of the last accepted path and any path neither DcimPaths check accepts. It then calls the
 * listener on the listener's Handler or, without one, on the observer's own thread. stopAll stops
 * every observer and empties the map so watch can start again.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.FileObserver;
import android.os.Handler;

import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.module.backuppic.listing.DcimPaths;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class DirectoryWatcher {

    // last accepted path, used to drop repeated events for the same file
    private String lastCaredPath;

    public interface WatchListener {
        Handler getHandler();

        void onFileEvent(int event, String fullPath);
    }

    private final HashMap<String, DirectoryObserver> watchers = new HashMap<String, DirectoryObserver>();

    /**
     * Volatile because FileObserver calls onEvent on its own thread while setListener runs
     * elsewhere.
     */
    private volatile WatchListener listener;

    public void setListener(WatchListener listener) {
        this.listener = listener;
    }

    public void watch(Set<String> paths) {
        if (CollectionUtils.isEmpty(paths)) {
            return;
        }

        for (String path : paths) {
            // A path already in the map keeps its running observer, so repeated watch calls never
            // start a second one.
            if (watchers.containsKey(path)) {
                continue;
            }

            DirectoryObserver watcher = createObserver(path);
            watcher.startWatching();

            watchers.put(path, watcher);
        }
    }

    public Set<String> getWatchedPaths() {
        return watchers.keySet();
    }

    public boolean isWatching() {
        return !watchers.isEmpty();
    }

    public void stopAll() {
        Collection<DirectoryObserver> observers = watchers.values();
        if (CollectionUtils.isNotEmpty(observers)) {
            for (DirectoryObserver observer : observers) {
                observer.stopWatching();
            }
        }
        // Clearing the values view empties the map itself, so isWatching turns false and the live
        // keySet from getWatchedPaths goes empty.
        observers.clear();
    }

    private DirectoryObserver createObserver(final String path) {
        BackupLogger.logDebug("start observe directory {}", path);

        return new DirectoryObserver(path) {
            @Override
            public void onEvent(final int event, final String fileName) {
                // Read once so the null check and the delivery use the same listener even if
                // setListener runs meanwhile.
                final WatchListener current = listener;
                if (isRelevantMask(event) && current != null) {
                    BackupLogger.logInfo("file event detected {} , {} / {}", event, path, fileName);

                    Handler handler = current.getHandler();
                    // An empty file name means the event concerns the watched path itself.
                    final String fullPath = CollectionUtils.isEmpty(fileName) ? path : FileUtils.joinPath(path, fileName);
                    File file = new File(fullPath);
                    if (!file.canRead() || (file.isFile() && file.length() == 0L) || file.isDirectory()) {
                        BackupLogger.logWarn("ignore event for file {}, can read {}, length 0, is dir {}", fullPath, file.canRead(), file.isFile() && file.length() == 0L, file.isDirectory());
                        return;
                    }

                    if (!shouldHandleEvent(event, fullPath, file)) {
                        return;
                    }
                    BackupLogger.logDebug("Honor file change event {}, {}", event, fileName);
                    if (handler != null) {
                        // Posting moves onFileEvent onto the handler's thread; the captured
                        // listener is used even if it has been replaced by then.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                current.onFileEvent(event, fullPath);
                            }
                        });
                    } else {
                        current.onFileEvent(event, fullPath);
                    }
                }
            }
        };
    }

    private boolean shouldHandleEvent(int event, String fullPath, File file) {
        String last = lastCaredPath;
        // Only the last accepted path is remembered, across all observers, so A then A drops the
        // second, while A, B, A passes all three.
        if (last != null && last.equals(fullPath)) {
            return false;
        }

        boolean isImageEvent = DcimPaths.isMediaFolder(fullPath);
        boolean isVideoEvent = DcimPaths.isDcimMedia(fullPath);
        boolean isCaredEvent = isImageEvent || isVideoEvent || file.isDirectory();
        if (isCaredEvent) {
            this.lastCaredPath = fullPath;

            BackupLogger.logDebug("is cared event {}, {}, isImage {}, isVideo {}", event, fullPath, isImageEvent, isVideoEvent);
        }
        return isCaredEvent;
    }

    private boolean isRelevantMask(int mask) {
        // Whole-mask equality: only events whose mask is exactly one of these two constants pass.
        return mask == FileObserver.CLOSE_WRITE || mask == FileObserver.MOVED_TO;
    }

}

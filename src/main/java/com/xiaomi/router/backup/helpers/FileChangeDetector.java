/*
 * Watches local directories with one observer each and passes selected file events to a listener.
 * Each observer keeps only moved-in and closed-after-write events, and it drops unreadable paths,
 * empty files and directories. shouldHonor then keeps media paths and skips a repeat of the last
 * honored path. The event is posted to the listener's Handler when it has one, and is otherwise
 * delivered on the observer's own thread.
 */
package com.xiaomi.router.backup.helpers;

import android.os.FileObserver;
import android.os.Handler;

import com.xiaomi.router.backup.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.filebackup.BackupFileObserver;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Watches local directories and reports changes of media files, ignoring directories and empty files
 */
public class FileChangeDetector {
    /**
     * volatile so that a listener set from another thread is seen by the observer threads. Each
     * event reads it once into a local, so a change in the middle of an event cannot split the
     * delivery.
     */
    volatile OnFileChangeListener listener;

    /**
     * Keyed by directory path, so a path already present is not watched twice.
     */
    private final HashMap<String, BackupFileObserver> observers = new HashMap<String, BackupFileObserver>();

    public void setListener(OnFileChangeListener listener) {
        this.listener = listener;
    }

    public void watchDirectories(Set<String> directories) {
        if (ContainerUtil.isEmpty(directories)) {
            return;
        }
        for (String dir : directories) {
            if (!observers.containsKey(dir)) {
                BackupFileObserver observer = createObserver(dir);
                observer.startWatching();

                observers.put(dir, observer);
            }
        }
    }

    public Set<String> getWatchedDirectories() {
        // A live view of the map's keys, not a copy.
        return observers.keySet();
    }

    public void stopAll() {
        final Collection<BackupFileObserver> observerList = observers.values();
        if (ContainerUtil.isNotEmpty(observerList)) {
            for (BackupFileObserver observer : observerList) {
                observer.stopWatching();
            }
        }
        // Clearing the values view also empties the map, so the same directories can be watched
        // again later.
        observerList.clear();
    }

    private BackupFileObserver createObserver(final String path) {
        L.debug("start observe directory %s", path);
        return new BackupFileObserver(path) {
            final FileChangeDetector detector = FileChangeDetector.this;
            final String watchedPath = path;

            @Override
            public void onEvent(final int event, final String changedFile) {
                final OnFileChangeListener listener = detector.listener;

                if (detector.isCaredEvent(event) && listener != null) {
                    L.verbose("file event detected %d , %s / %s", event, watchedPath, changedFile);
                    final Handler handler = listener.getHandler();
                    // An empty name means the event concerns the watched path itself.
                    final String filePath = ContainerUtil.isEmpty(changedFile) ? watchedPath : FileUtil.joinPath(watchedPath,
                            changedFile);

                    File file = new File(filePath);
                    if (!file.canRead()
                            || (file.isFile() && file.length() == 0) || file.isDirectory()) {
                        L.warn("ignore event for file %s, can read %b, length 0, is dir %b", filePath,
                                file.canRead(), file.isFile() && file.length() == 0, file.isDirectory());
                        return;
                    }

                    if (detector.shouldHonor(event, filePath, file)) {
                        L.debug("Honor file change event %d, %s", event, changedFile);
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFileChanged(event, filePath);
                                }
                            });
                        } else {
                            listener.onFileChanged(event, filePath);
                        }
                    }
                }
            }
        };
    }

    private boolean isCaredEvent(int event) {
        return event == FileObserver.MOVED_TO || event == FileObserver.CLOSE_WRITE;
    }

    private String lastCaredPath = null;

    final boolean shouldHonor(final int event, final String filePath, final File file) {
        boolean shouldHonor = false;

        // repeated events for the last honored path are skipped
        if (lastCaredPath == null || !lastCaredPath.equals(filePath)) {
            boolean isImage = BackupMediaTypeFilter.isMediaFile(filePath);
            boolean isVideo = BackupMediaTypeFilter.isInDcim(filePath);
            // A path qualifies when BackupMediaTypeFilter.isMediaFile or isInDcim accepts it, or
            // when it is a directory.
            shouldHonor = isImage
                    || isVideo
                    || file.isDirectory();
            if (shouldHonor) {
                lastCaredPath = filePath;
                L.debug("is cared event %d, %s, isImage %B, isVideo %B", event, filePath, isImage, isVideo);
            }
        }

        return shouldHonor;
    }

    public interface OnFileChangeListener {
        Handler getHandler();
        void onFileChanged(int event, String file);
    }
}

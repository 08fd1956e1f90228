package cn.sybedor.android.utils;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Shares one system FileObserver per watched path among all observers of that path, so that two
 * observers of one directory do not take each other's watch away; each event goes to every
 * observer of the path whose mask holds it.
 */
public final class FileObserverManager {

    private static final HashMap<String, SharedObserver> sObservers =
            new HashMap<String, SharedObserver>();

    private FileObserverManager() {
    }

    static synchronized void register(AbsFileObserver observer) {
        SharedObserver shared = sObservers.get(observer.mPath);
        if (shared == null) {
            shared = new SharedObserver(observer.mPath);
            sObservers.put(observer.mPath, shared);
        }
        shared.add(observer);
    }

    static synchronized void unregister(AbsFileObserver observer) {
        SharedObserver shared = sObservers.get(observer.mPath);
        if (shared != null && shared.remove(observer)) {
            sObservers.remove(observer.mPath);
        }
    }

    private static final class SharedObserver extends FileObserver {
        private final HashSet<AbsFileObserver> mObservers = new HashSet<AbsFileObserver>();
        private int mMask;

        SharedObserver(String path) {
            super(new File(path), FileObserver.ALL_EVENTS);
        }

        synchronized void add(AbsFileObserver observer) {
            if (mObservers.add(observer)) {
                mMask |= observer.mMask;
                if (mObservers.size() == 1) {
                    startWatching();
                }
            }
        }

        /** Returns true once the last observer is gone and watching has stopped. */
        synchronized boolean remove(AbsFileObserver observer) {
            if (mObservers.remove(observer)) {
                int mask = 0;
                for (AbsFileObserver o : mObservers) {
                    mask |= o.mMask;
                }
                mMask = mask;
                if (mObservers.isEmpty()) {
                    stopWatching();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onEvent(int event, String path) {
            AbsFileObserver[] observers;
            synchronized (this) {
                if ((event & mMask) == 0) {
                    return;
                }
                observers = mObservers.toArray(new AbsFileObserver[mObservers.size()]);
            }
            for (AbsFileObserver observer : observers) {
                if ((event & observer.mMask) != 0) {
                    observer.onFileEvent(event, path);
                }
            }
        }
    }

    /**
     * An observer of one path and a mask of FileObserver events; events arrive in onFileEvent
     * while it is watching.
     */
    public static abstract class AbsFileObserver {
        final String mPath;
        final int mMask;

        public AbsFileObserver(String path, int mask) {
            mPath = path;
            mMask = mask;
        }

        public void startWatching() {
            register(this);
        }

        public void stopWatching() {
            unregister(this);
        }

        public abstract void onFileEvent(int event, String path);
    }
}

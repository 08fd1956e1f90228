/*
 * Pairs each thread name with a HandlerThread and the set of owners holding it; both methods are
 * synchronized, so acquiring and releasing under one name never interleave.
 */
package cn.sybedor.android.service;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Shares one background thread per name among its owners: the thread starts with the first owner
 * and quits when the last one releases it.
 */
public final class LooperManager {
    private static final LooperManager INSTANCE = new LooperManager();

    private final HashMap<String, HandlerThread> mThreads = new HashMap<String, HandlerThread>();
    private final HashMap<String, HashSet<Object>> mOwners = new HashMap<String, HashSet<Object>>();

    private LooperManager() {
    }

    public static LooperManager getInstance() {
        return INSTANCE;
    }

    public synchronized Looper acquireLooper(Object owner, String name) {
        HandlerThread thread = mThreads.get(name);
        // A thread that has quit or died is replaced, and its owner set with it, so owners
        // recorded earlier are forgotten.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name);
            thread.start();
            mThreads.put(name, thread);
            mOwners.put(name, new HashSet<Object>());
        }
        // Owners are kept in a set, so acquiring twice with the same owner needs only one release.
        mOwners.get(name).add(owner);
        return thread.getLooper();
    }

    public synchronized void releaseLooper(Object owner, String name) {
        HashSet<Object> owners = mOwners.get(name);
        if (owners == null) {
            return;
        }
        owners.remove(owner);
        // Releasing an unknown name does nothing; once the set empties, the thread quits and the
        // next acquire starts a fresh one.
        if (owners.isEmpty()) {
            HandlerThread thread = mThreads.remove(name);
            mOwners.remove(name);
            if (thread != null) {
                thread.quit();
            }
        }
    }
}

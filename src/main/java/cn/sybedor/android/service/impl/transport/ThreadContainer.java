/*
 * Tracks started worker threads and drops any that report stopped whenever the list is walked, so
 * counts cover only live threads. Every public method is synchronized on the container, and
 * removeStopped relies on that lock already being held.
 */
package cn.sybedor.android.service.impl.transport;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * 容纳运行中的线程，管理线程的添加取消和状态重置
 *
 */
public class ThreadContainer {
    
    public LinkedList<AbsThread> threads = new LinkedList<AbsThread>();

    /**
     * The thread is started before it is listed, so every listed thread has been started.
     */
    public synchronized void addThread(AbsThread t) {
        t.start();
        threads.add(t);
    }

    /**
     * Counts the live threads whose cancelIfHas accepted a task in mTaskSet; stopped threads are
     * removed instead of asked.
     */
    public synchronized int cancelThreads(Set<Integer> mTaskSet) {
        int canceled = 0;
        Iterator<AbsThread> it = threads.iterator();
        while(it.hasNext()) {
            AbsThread t = it.next();
            if (t.isStopped()) {
                it.remove();
            } else if (t.cancelIfHas(mTaskSet)) {
                canceled++;
            }
        }
        
        return canceled;
    }

    public synchronized void resetAll() {
        Iterator<AbsThread> it = threads.iterator();
        while(it.hasNext()) {
            AbsThread t = it.next();
            if (t.isStopped()) {
                it.remove();
            } else {
                t.onReset();
            }
        }
    }

    public synchronized int getActiveCount() {
        removeStopped();
        return threads.size();
    }
    
    private void removeStopped() {
        Iterator<AbsThread> it = threads.iterator();
        while(it.hasNext()) {
            AbsThread t = it.next();
            if (t.isStopped()) {
                it.remove();
            }
        }
    }
}

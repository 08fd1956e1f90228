/*
 * Handler that can post synchronously: postAndWait queues a runnable and blocks the caller until
 * the looper thread has run it, and rethrows any exception the runnable threw. Runnables posted
 * that way are counted per instance in a weak map. dispatchMessage lowers the count and, for
 * counted runnables, records the exception and wakes the waiter. Message 1 carries a TaskCall that
 * hands a fetched payload to its task's onDataReceived on the looper thread.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.log.Log;

import java.util.WeakHashMap;

public class FileInfoModifyHandler extends Handler {

    private boolean dispatching = false;

    private volatile boolean waiting = false;
    private final Object lock = new Object();
    private boolean busy = false;
    private Exception postError = null;

    private final WeakHashMap<Runnable, Integer> pendingCounts;

    public FileInfoModifyHandler(Looper looper) {
        super(looper);

        pendingCounts = new WeakHashMap<Runnable, Integer>();
    }

    @Override
    public void dispatchMessage(Message msg) {
        synchronized (this) {
            dispatching = true;
        }
        // True only when this callback was queued by postAndWait; that decides whether an
        // exception is handed back and the waiter woken.
        boolean unlock = decrementPending(msg == null ? null : msg.getCallback());
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            // Kept for postAndWait to rethrow instead of ending the looper thread; with no waiter
            // it is only logged.
            if (unlock)
                postError = e;
            else
                Log.w("FileInfoModifyHandler", "Exception in posted runnable", e);
        } finally {
            if (unlock) {
                try {
                    synchronized (lock) {
                        waiting = false;
                        lock.notifyAll();
                    }
                } catch (Exception e) {
                }
            }
            synchronized (this) {
                dispatching = false;
            }
        }
    }

    private synchronized void incrementPending(Runnable r) {
        if (r == null)
            return;
        Integer count = pendingCounts.get(r);
        if (count == null)
            count = 1;
        else
            count = Math.max(0, count) + 1;
        pendingCounts.put(r, count);
    }

    /**
     * Returns whether r had a count, and drops the entry at zero; counts never go negative.
     */
    private synchronized boolean decrementPending(Runnable r) {
        if (r == null)
            return false;
        Integer count = pendingCounts.remove(r);
        boolean contain = count != null;
        if (count == null)
            count = 0;
        count = Math.max(0, count - 1);
        if (count > 0)
            pendingCounts.put(r, count);
        return contain;
    }

    /**
     * Serves one call at a time: busy makes later callers wait on the lock until the current round
     * ends. Returns false for a null runnable, a rejected post or an interrupt; after an interrupt
     * during the wait, r may still run later. lock.wait releases the lock, so dispatchMessage can
     * take it to clear waiting, and the loop rechecks every 100 ms.
     */
    public boolean postAndWait(Runnable r, boolean front) throws Exception {
        if (r == null)
            return false;
        incrementPending(r);
        boolean ret;
        synchronized (lock) {
            while (busy) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    decrementPending(r);
                    return false;
                }
            }
            busy = true;
            waiting = true;
            postError = null;
            if (front) {
                ret = postAtFrontOfQueue(r);
            } else {
                ret = post(r);
            }
            if (ret) {
                while (waiting) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        ret = false;
                        break;
                    }
                }
            } else {
                decrementPending(r);
            }
            Exception error = postError;
            busy = false;
            lock.notifyAll();
            if (error != null)
                throw error;
        }
        return ret;
    }

    /**
     * True while a message is being dispatched, a postAndWait runnable is still counted, or a
     * task-result message is queued.
     */
    public boolean hasPending() {
        synchronized (this) {
            return dispatching || !pendingCounts.isEmpty()
                    || hasMessages(1);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            TaskCall tc = (TaskCall) msg.obj;
            tc.task.onDataReceived(tc.payload);
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

    /**
     * Queues the payload so onDataReceived runs on this handler's looper thread, after the
     * messages already queued.
     */
    public void postTaskResult(AbsKscSyncTask task, Object payload) {
        Message msg = obtainMessage(1);
        msg.obj = new TaskCall(this, task, payload);
        this.sendMessage(msg);
    }

    static class TaskCall {
        final FileInfoModifyHandler handler;
        final AbsKscSyncTask task;

        final Object payload;

        public TaskCall(FileInfoModifyHandler handler, AbsKscSyncTask task,
                Object payload) {
            this.handler = handler;
            this.task = task;
            this.payload = payload;
        }
    }
}

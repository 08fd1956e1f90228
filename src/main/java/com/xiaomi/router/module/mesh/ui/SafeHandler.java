/*
 * Wraps an Android Handler so that the message queue holds neither its callback nor its posted
 * runnables strongly. Messages go straight to a WeakCallbackHandler, which passes them to the
 * callback only while its weak reference still resolves. Each posted runnable gets a RunnableNode,
 * linked after the sentinel head under one shared lock, that holds the runnable strongly. Only the
 * node's WeakRunnable handle is queued. Running a handle, or removing it through removeCallbacks,
 * unlinks its node, after which this class no longer keeps that runnable alive.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper that reaches its callback and posted runnables only through weak references.
 */
public class SafeHandler {
    private final WeakCallbackHandler handler;
    /**
     * A strong reference kept next to the handler's weak one, so the callback stays reachable as
     * long as this SafeHandler is.
     */
    private final Handler.Callback callback;
    /**
     * Declared before head because head's initializer reads it. One reentrant lock is shared by
     * head and every node, which serializes all list changes and lets findNode call detach while
     * already holding it.
     */
    private Lock lock = new ReentrantLock();
    // Sentinel head of the list of wrapped runnables that are still pending.
    @VisibleForTesting
    final RunnableNode head = new RunnableNode(lock, null);

    /**
     * With no callback, sent messages are dropped when they arrive, while posted runnables still
     * run.
     */
    public SafeHandler() {
        callback = null;
        handler = new WeakCallbackHandler();
    }

    /**
     * A null cb behaves like the no-argument constructor for messages, since its weak reference
     * never resolves.
     */
    public SafeHandler(@Nullable Handler.Callback cb) {
        callback = cb;
        handler = new WeakCallbackHandler(new WeakReference<>(cb));
    }

    public SafeHandler(@NonNull Looper looper) {
        callback = null;
        handler = new WeakCallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback cb) {
        callback = cb;
        handler = new WeakCallbackHandler(looper, new WeakReference<>(cb));
    }

    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    /**
     * The token is attached to the queued wrapper, so removal with the same token can match that
     * entry.
     */
    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    /**
     * Finds the newest linked node whose runnable is r by identity, unlinks it, and removes only
     * that node's wrapper from the queue. Example: posting r twice and removing once cancels the
     * second post while the first still runs. An r never posted, or already run, finds nothing.
     */
    public final void removeCallbacks(Runnable r) {
        WeakRunnable runnable = head.findNode(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public final void removeCallbacksWithToken(Runnable r, Object token) {
        WeakRunnable runnable = head.findNode(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable, token);
        }
    }

    /**
     * Messages bypass the node list and reach the callback through
     * WeakCallbackHandler.handleMessage.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object token) {
        return handler.hasMessages(what, token);
    }

    public final Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Each call makes a new node and wrapper, so the same runnable posted twice gives two separate
     * queue entries. New nodes go directly after head, so the list runs newest first.
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable r) {
        if (r != null) {
            RunnableNode node = new RunnableNode(lock, r);
            head.insertAfter(node);
            return node.handle;
        }
        // Null is rejected here even when a caller ignores the @NonNull annotation.
        throw new NullPointerException("Runnable can't be null");
    }

    /**
     * A doubly linked list entry. While linked, it is what keeps its runnable reachable, because
     * the queued handle refers to both the node and the runnable only weakly.
     */
    static class RunnableNode {
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakRunnable handle;
        @Nullable
        RunnableNode prev;
        @Nullable
        RunnableNode next;
        @NonNull
        Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable r) {
            this.runnable = r;
            this.lock = lock;
            handle = new WeakRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * Unlinks under the shared lock and returns the handle; on a node already unlinked both
         * links are null, so it only returns the handle.
         */
        public WeakRunnable detach() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
                return handle;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Splices node in directly after this one: the old successor's prev is pointed at node
         * before this.next is replaced.
         */
        public void insertAfter(@NonNull RunnableNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        @Nullable
        public WeakRunnable findNode(Runnable r) {
            lock.lock();
            try {
                // Starts after the sentinel head, whose runnable is null, so only posted nodes are
                // compared; the match is detached while the lock is still held.
                RunnableNode current = next;
                while (current != null) {
                    if (current.runnable == r) {
                        return current.detach();
                    }
                    current = current.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> r, WeakReference<RunnableNode> n) {
            runnableRef = r;
            nodeRef = n;
        }

        @Override
        public void run() {
            // The runnable is taken into a local strong reference before the node is unlinked, so
            // unlinking cannot let it be collected before it runs.
            Runnable r = runnableRef.get();
            RunnableNode node = nodeRef.get();
            // Unlinked before running, so a removeCallbacks made from inside r, or an exception
            // thrown by r, no longer finds this post.
            if (node != null) {
                node.detach();
            }
            // If the runnable has already been collected, the post does nothing.
            if (r != null) {
                r.run();
            }
        }
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        WeakCallbackHandler() {
            callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Callback> r) {
            callbackRef = r;
        }

        WeakCallbackHandler(Looper l) {
            super(l);
            callbackRef = null;
        }

        WeakCallbackHandler(Looper l, WeakReference<Callback> r) {
            super(l);
            callbackRef = r;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Callback cb;
            // Drops the message when no callback was given or the callback has been collected.
            if (callbackRef == null || (cb = callbackRef.get()) == null) {
                return;
            }
            cb.handleMessage(msg);
        }
    }
}

/*
 * Fans out task status and progress callbacks to the registered TransferListener objects,
 * delivering every call on the main thread. For each event it posts one Runnable per listener to a
 * Handler on the main looper. The listeners therefore run later, in the order they were added, and
 * not on the thread that reported the event.
 */
package com.xiaomi.router.file.transfer;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.ArrayList;
import java.util.List;

public class TransferCallbackBroadcaster implements TransferListener {
    /**
     * Shared by all instances: the first constructor creates it and later instances reuse it.
     */
    private static Handler mainHandler;

    private List<TransferListener> listeners = new ArrayList<>();

    public TransferCallbackBroadcaster() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void addListener(TransferListener listener) {
        // Null and already-present listeners are ignored, so each listener gets an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onTaskStatusChanged(final TransferTask task, final int status) {
        for (final TransferListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTaskStatusChanged(task, status);
                }
            });
        }
    }

    @Override
    public void onTaskProgress(final TransferTask task, final long total, final long progress) {
        for (final TransferListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTaskProgress(task, total, progress);
                }
            });
        }
    }
}

/*
 * Forwards transfer progress and status callbacks to registered listeners, posting each call to
 * the main thread whatever thread reports it. All instances share one Handler.
 */
package com.xiaomi.router.file.transfer;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.router.file.transfer.core.TransferController;

import java.util.ArrayList;
import java.util.List;

public class TransferListenerDispatcher implements TransferCallback {

    private List<TransferCallback> listeners = new ArrayList<TransferCallback>();

    /**
     * Created by the first constructor call, then reused by every later instance.
     */
    private static Handler mainHandler;

    public TransferListenerDispatcher() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Null listeners and ones already registered (by equals) are skipped, so each listener gets
     * one post per event.
     */
    public void addListener(TransferCallback listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }


    @Override
    public void onProgress(final TransferController transfer, final long downloaded, final long total) {
        // Walks the list on the calling thread and posts one Runnable per listener, each holding
        // this event's values.
        for (final TransferCallback listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(transfer, downloaded, total);
                }
            });
        }
    }

    @Override
    public void onStatusChanged(final TransferController transfer, final int status) {
        for (final TransferCallback listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusChanged(transfer, status);
                }
            });
        }
    }
}

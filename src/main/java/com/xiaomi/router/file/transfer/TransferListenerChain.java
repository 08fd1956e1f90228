/*
 * Fans transfer events out to registered listeners, delivering each call on the Android main
 * thread through a Handler. The list is walked on the calling thread and one Runnable is posted
 * per listener. Delivery therefore happens later, in registration order.
 */
package com.xiaomi.router.file.transfer;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.router.file.transfer.core.TransferController;

import java.util.ArrayList;
import java.util.List;

public class TransferListenerChain implements TransferListener {
    /**
     * Static, so every chain shares one main-looper Handler, created by whichever constructor runs
     * first.
     */
    private static Handler handler;
    private List<TransferListener> listeners = new ArrayList<TransferListener>();

    public TransferListenerChain() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void addListener(TransferListener listener) {
        if (listener == null) {
            return;
        }
        // Null and already-present listeners (by equals) are ignored, so a listener gets each
        // event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onStatusChanged(final TransferController controller, final int status) {
        for (final TransferListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusChanged(controller, status);
                }
            });
        }
    }

    @Override
    public void onProgress(final TransferController controller, final long current, final long total) {
        for (final TransferListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(controller, current, total);
                }
            });
        }
    }
}

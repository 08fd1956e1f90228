/*
 * In-process CacheService: save and load attach a listener to a new request built from the
 * argument and dispatch it to this process's BpcDispatcher handlers. save forwards each answer to
 * the RequestCallback and returns the id; load blocks for up to LOAD_TIMEOUT_MS until the first
 * answer. clear only reports onIdle to the listener.
 */
package com.baidu.bair.impl.svc.bpc.service;

import android.os.Looper;

import com.baidu.bair.impl.svc.bpc.BpcDispatcher;
import com.baidu.bair.impl.svc.cachechannel.BpcRequest;
import com.baidu.bair.impl.svc.cachechannel.CacheService;
import com.baidu.bair.impl.svc.cachechannel.QueueCallback;
import com.baidu.bair.impl.svc.cachechannel.RequestCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The in-process transport: requests go straight to the BpcDispatcher of this process, and its
 * handlers' answers come back to the callback.
 */
public class BpcClient implements CacheService {
    static final long LOAD_TIMEOUT_MS = 5000;
    private RequestCallback callback;
    private QueueCallback listener;

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setListener(QueueCallback listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        if (listener != null) {
            listener.onIdle();
        }
    }

    @Override
    public String save(BpcRequest request) {
        // The listener goes on a new request, so the caller's own request gets none.
        BpcRequest copy = new BpcRequest(request);
        copy.setListener(answer -> {
            if (callback != null) {
                callback.onRequest(answer);
            }
        });
        // Null when no handler is registered with the dispatcher.
        return BpcDispatcher.getInstance().dispatch(copy) ? copy.getRequestId() : null;
    }

    /**
     * Waits for the answer, except on the main thread, where the handlers answer only after the
     * caller returns.
     */
    @Override
    public BpcRequest load(BpcRequest request) {
        BpcRequest copy = new BpcRequest(request);
        final CountDownLatch answered = new CountDownLatch(1);
        // The first answer releases the latch; later answers change nothing.
        copy.setListener(answer -> answered.countDown());
        if (!BpcDispatcher.getInstance().dispatch(copy)) {
            return null;
        }
        // On the main thread the copy is returned at once, before any answer.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                // The result of await is not checked: the same copy is returned whether or not an
                // answer arrived within 5000 ms.
                answered.await(LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that callers further up can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return copy;
    }

    @Override
    public String getName() {
        return "local";
    }
}

package com.baidu.bair.impl.svc.bpc;

import android.os.Handler;

import com.baidu.bair.impl.svc.cachechannel.BpcRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each request that reaches the bair service to the handlers the services registered.
 */
public class BpcDispatcher {
    public static final int MSG_REQUEST = 1;

    private static volatile BpcDispatcher instance;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private BpcDispatcher() {
    }

    public static BpcDispatcher getInstance() {
        if (instance == null) {
            synchronized (BpcDispatcher.class) {
                if (instance == null) {
                    instance = new BpcDispatcher();
                }
            }
        }
        return instance;
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Posts the request to every registered handler; false where none is registered.
     */
    public boolean dispatch(BpcRequest request) {
        if (request == null || handlers.isEmpty()) {
            return false;
        }
        for (Handler handler : handlers) {
            handler.obtainMessage(MSG_REQUEST, request).sendToTarget();
        }
        return true;
    }
}

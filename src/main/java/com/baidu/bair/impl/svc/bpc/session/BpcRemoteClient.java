/*
 * Process-wide Binder singleton that receives requests sent over the channel, stamps their sent
 * time and hands them to this process's BpcDispatcher.
 */
package com.baidu.bair.impl.svc.bpc.session;

import com.baidu.bair.impl.svc.bpc.BpcDispatcher;
import com.baidu.bair.impl.svc.cachechannel.AidlChannelStub;
import com.baidu.bair.impl.svc.cachechannel.BpcRequest;

/**
 * The service side of the request channel: requests go on to the BpcDispatcher.
 */
public class BpcRemoteClient extends AidlChannelStub {
    private static volatile BpcRemoteClient instance;

    private BpcRemoteClient() {
    }

    public static BpcRemoteClient getInstance() {
        if (instance == null) {
            synchronized (BpcRemoteClient.class) {
                if (instance == null) {
                    instance = new BpcRemoteClient();
                }
            }
        }
        return instance;
    }

    @Override
    public String send(BpcRequest request) {
        if (request == null) {
            return null;
        }
        // The sent time is set when the request arrives in this process, before dispatch.
        request.setSentTime(System.currentTimeMillis());
        // Null when no handler is registered, which the sending side treats as not sent.
        return BpcDispatcher.getInstance().dispatch(request) ? request.getRequestId() : null;
    }
}

/*
 * Cross-process CacheService: each request goes through the IAidlChannel obtained from
 * BairServiceClient. When the service accepts it (a non-null id), a new request built from it is
 * given result code 1 and the reply time, and that stands for the answer. save reports it to the
 * callback and returns its id, while load returns it directly. The client is created on the first
 * send and gets a callback that calls listener.flush.
 */
package com.baidu.bair.impl.svc.bpc.service;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.bair.impl.svc.BairServiceClient;
import com.baidu.bair.impl.svc.cachechannel.BpcRequest;
import com.baidu.bair.impl.svc.cachechannel.CacheService;
import com.baidu.bair.impl.svc.cachechannel.IAidlChannel;
import com.baidu.bair.impl.svc.cachechannel.QueueCallback;
import com.baidu.bair.impl.svc.cachechannel.RequestCallback;
import com.baidu.bair.impl.svc.config2.ServiceFramework;

/**
 * The transport to the bair service of another process, through its request channel. A request
 * the service takes counts as answered (result 1); when the service dies the queue is asked to
 * send again what it holds.
 */
public class BpcServiceConnection implements CacheService {
    private RequestCallback callback;
    private QueueCallback listener;
    private BairServiceClient client;

    /**
     * Synchronized so that concurrent first sends create one client and register one callback.
     */
    private synchronized BairServiceClient client() {
        if (client == null) {
            Context context = ServiceFramework.getInstance().getContext();
            client = BairServiceClient.getInstance(context);
            client.addCallback(() -> {
                // The listener is read when the callback fires, so a listener set after the client
                // was created is still used.
                if (listener != null) {
                    listener.flush();
                }
            });
        }
        return client;
    }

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

    private BpcRequest send(BpcRequest request) {
        IAidlChannel channel = client().getService();
        // With no channel the send fails as null; nothing is retried here.
        if (channel == null) {
            return null;
        }
        try {
            // A null id means the service's dispatcher had no handler to take the request.
            if (channel.send(request) == null) {
                return null;
            }
        } catch (RemoteException e) {
            return null;
        }
        // The reply is built locally; the service sends back only an id. For example, any id
        // returned at time t gives a reply with result 1 and replyTime t.
        BpcRequest reply = new BpcRequest(request);
        reply.setResultCode(1);
        reply.setReplyTime(System.currentTimeMillis());
        return reply;
    }

    @Override
    public String save(BpcRequest request) {
        BpcRequest reply = send(request);
        if (reply == null) {
            return null;
        }
        if (callback != null) {
            callback.onRequest(reply);
        }
        // The id comes from the local reply, not from the string the service returned.
        return reply.getRequestId();
    }

    @Override
    public BpcRequest load(BpcRequest request) {
        // Returns as soon as the service accepts the request, without waiting for its handlers.
        return send(request);
    }

    @Override
    public String getName() {
        return "remote";
    }
}

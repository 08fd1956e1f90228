/*
 * Completes each BpcRequest that arrives as MSG_REQUEST: stamps the reply time, sets result code 1
 * and hands the request to its listener, on the handler's thread.
 */
package com.baidu.bair.ext.svc;

import android.os.Handler;
import android.os.Message;

import com.baidu.bair.impl.svc.bpc.BpcDispatcher;
import com.baidu.bair.impl.svc.cachechannel.BpcRequest;

import java.lang.ref.WeakReference;

/**
 * Answers the requests that the BpcDispatcher hands to RemoteBairService: each is marked done and
 * its listener told.
 */
class RemoteBairHandler extends Handler {
    /**
     * A weak reference, so pending messages do not hold the service; after it is collected,
     * requests fall to the default handling.
     */
    private final WeakReference<RemoteBairService> service;

    RemoteBairHandler(RemoteBairService service) {
        this.service = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != BpcDispatcher.MSG_REQUEST || !(msg.obj instanceof BpcRequest) || service.get() == null) {
            super.handleMessage(msg);
            return;
        }
        BpcRequest request = (BpcRequest) msg.obj;
        request.setReplyTime(System.currentTimeMillis());
        request.setResultCode(1);
        if (request.getListener() != null) {
            request.getListener().onRequest(request);
        }
    }
}

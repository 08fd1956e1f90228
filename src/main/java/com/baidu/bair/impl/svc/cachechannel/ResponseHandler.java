package com.baidu.bair.impl.svc.cachechannel;

import com.baidu.bair.impl.svc.bpc.stats.LatencyStats;

/**
 * Response handler of service queue to handle the response of requests.
 */
class ResponseHandler implements RequestCallback {

    final RequestQueue owner;

    ResponseHandler(RequestQueue sendQueue) {
        this.owner = sendQueue;
    }

    @Override public void onRequest(BpcRequest request) {
        // Look up request from in-flight queue.
        PendingRequest pending = owner.inFlight.get(request.getRequestId());
        if (pending != null) {
            BpcRequest question = pending.getRequest();
            // Process the result of this request
            switch (request.getResultCode()) {
                case 1:
                case 2:
                case 3:
                    owner.inFlight.remove(request.getRequestId());
                    pending.markSent();
                    pending.getRequest().setReplyTime(System.currentTimeMillis());
                    LatencyStats.getInstance().recordShort(200, 3);
                    LatencyStats.getInstance().flushShort();
                    break;
                default://other not process
                    break;
            }

            // The listener is called only when a functor or listener is exist.
            if (question.getListener() != null) {
                question.getListener().onRequest(request);
            }
        }
    }
}

/*
 * Background thread that moves requests from the queue's pendingQueue to the transport and, once
 * saved, into inFlight. It drains whatever is queued, then sleeps on the shared waiter until
 * enqueue or the idle callback signals it.
 */
package com.baidu.bair.impl.svc.cachechannel;

import com.baidu.bair.impl.svc.bpc.stats.LatencyStats;

/**
 * Thread to send requests.
 */
class SendThread extends Thread {

    final RequestQueue owner;

    SendThread(RequestQueue queue) {
        super();
        this.owner = queue;
    }

    void drainQueue() {
        // Skipped while QueueFlusher rebuilds the queue; the next signal tries again.
        if (owner.flushing) {
            return;
        }
        // Iterates through all requests currently in the queue.
        while (!owner.pendingQueue.isEmpty()) {
            PendingRequest current = owner.pendingQueue.peek();
            // Drop entries without a request.
            BpcRequest bpcRequest = current.getRequest();
            if (bpcRequest == null) {
                owner.pendingQueue.remove(current);
                continue;
            }
            bpcRequest.setExtra(owner.transport.getName());
            bpcRequest.setSentTime(System.currentTimeMillis());
            // A null id leaves the head in place. After up to two seconds of waiting the same
            // request is tried again, and the requests behind it keep waiting.
            String id = owner.transport.save(bpcRequest);
            LatencyStats.getInstance().recordShort(200, 0);
            if (id != null) {
                // Remove the request from the queue.
                owner.pendingQueue.remove(current);
                // Add the request to in-flight queue.
                owner.inFlight.put(bpcRequest.getRequestId(), current);
                LatencyStats.getInstance().recordShort(200, 3);
            } else {
                LatencyStats.getInstance().recordShort(200, 4);
            }
            if (id == null) {
                owner.waiter.waitForSignalWithTimeout(2000L);
            }
        }
    }

    @Override public void run() {
        // Exceptions from a drain are swallowed so that the loop keeps running.
        while (!isInterrupted()) {
            try {
                drainQueue();
            } catch (Exception e) {
                // do nothing
            }
            owner.waiter.waitForSignal();
        }
    }
}

package com.baidu.bair.impl.svc.cachechannel;

import com.baidu.bair.impl.svc.bpc.stats.LatencyStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Rebuilds the pending queue, putting the in-flight and pending requests
 * back in order of their creating time.
 */
class QueueFlusher implements QueueCallback {

    final RequestQueue owner;

    QueueFlusher(RequestQueue thisQueue) {
        this.owner = thisQueue;
    }

    @Override public void flush() {
        // Avoid concurrency on rebuilding the queue.
        owner.flushing = true;
        // Temporarily save the pending queue used for reconstruction.
        ConcurrentLinkedQueue<PendingRequest> pending = null;
        synchronized (owner.queueLock) {
            // Save the pending queue used for reconstruction.
            pending = owner.pendingQueue;
            owner.pendingQueue = new ConcurrentLinkedQueue<PendingRequest>();
        }
        // Create a new pending queue and copy the PendingRequest in in-flight.
        ConcurrentLinkedQueue<PendingRequest> newPending = new ConcurrentLinkedQueue<PendingRequest>();
        // Sort the rest PendingRequest and add them to the new pending.
        List<PendingRequest> list = new ArrayList<PendingRequest>();
        for (String id : owner.inFlight.keySet()) {
            PendingRequest request = owner.inFlight.get(id);
            list.add(request);
        }
        while (!pending.isEmpty()) {
            PendingRequest request = pending.poll();
            list.add(request);
        }
        Collections.sort(list, new RequestTimeComparator());
        for (PendingRequest request : list) {
            newPending.add(request);
        }
        // Finally, obtain the pending lock.
        synchronized (owner.queueLock) {
            // Merge the existing pending queue into the new one.
            while (!owner.pendingQueue.isEmpty()) {
                PendingRequest request = owner.pendingQueue.poll();
                newPending.add(request);
            }
            // Replace current pending queue by new one.
            owner.pendingQueue = newPending;
        }
        // Mark flushing as false.
        owner.flushing = false;
        LatencyStats.getInstance().recordShort(400, 0);
    }

    @Override public void onIdle() {
        owner.waiter.signal();
    }
}

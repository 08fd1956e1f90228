/*
 * Keeps transfer controllers in pending, active and finished deques and starts pending ones per
 * host. The synchronized methods enqueue, remove, resumeOnNetwork and moveToFinished change the
 * deques and may call dispatch. dispatch walks the pending deque, calls each controller's
 * startTransfer, and adds the controller to the active deque when that call succeeds. A started
 * controller stays in the pending deque; it leaves only through remove or moveToFinished.
 */
package com.xiaomi.router.file.transfer.core;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.file.transfer.Status;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TransferDispatcher {
    private Deque<TransferController> activeQueue = new ArrayDeque();
    private Deque<TransferController> finishedQueue = new ArrayDeque();
    public Deque<TransferController> pendingQueue = new ArrayDeque();

    /**
     * Limit of active transfers per host that dispatch compares against.
     */
    private int maxPerHost = 1;

    public TransferDispatcher() {
    }

    /**
     * Returns copies taken under the lock, so callers can iterate while the dispatcher changes its
     * deques.
     */
    public synchronized List<TransferController> getPending() {
        return new ArrayList(this.pendingQueue);
    }

    public synchronized List<TransferController> getFinished() {
        return new ArrayList(this.finishedQueue);
    }

    /**
     * Requests whose status Status.isQueued accepts go straight to the finished deque and do not
     * trigger dispatch. Other requests are added once, at the front of pending, so dispatch tries
     * the newest request first.
     */
    synchronized void enqueue(TransferController controller, boolean autoDispatch) {
        if(Status.isQueued(controller.getRequest().getStatus())) {
            this.finishedQueue.add(controller);
        } else {
            if(!this.pendingQueue.contains(controller)) {
                this.pendingQueue.addFirst(controller);
            }

            if(autoDispatch) {
                this.dispatch();
            }
        }
    }

    synchronized void remove(TransferController controller, boolean autoDispatch) {
        this.activeQueue.remove(controller);
        this.pendingQueue.remove(controller);
        this.finishedQueue.remove(controller);
        if(autoDispatch) {
            this.dispatch();
        }
    }

    /**
     * Frees the controller's active slot but keeps it pending. dispatch runs only when the network
     * is connected; otherwise the controller waits for a later dispatch.
     */
    synchronized void resumeOnNetwork(TransferController controller, boolean autoDispatch) {
        this.activeQueue.remove(controller);
        if(autoDispatch && NetworkUtils.isNetworkConnected(XMRouterApplication.appContext)) {
            this.dispatch();
        }
    }

    /**
     * dispatch runs only when the controller is newly added to the finished deque, so repeating
     * the call for the same controller changes nothing.
     */
    synchronized void moveToFinished(TransferController controller) {
        this.activeQueue.remove(controller);
        this.pendingQueue.remove(controller);
        if(!this.finishedQueue.contains(controller)) {
            this.finishedQueue.add(controller);
            this.dispatch();
        }
    }

    // Starts pending transfers while each host stays under maxPerHost running transfers.
    protected void dispatch() {
        // Example with maxPerHost 1: pending holds A and B on the same host and nothing is active.
        // A's host is not in the map, countActive returns 0, so A starts and joins the active
        // deque. For B, countActive then returns 1, so B waits.
        if(!this.pendingQueue.isEmpty()) {
            HashMap count_of_host = new HashMap();
            Iterator controller = this.pendingQueue.iterator();

            while(true) {
                while(true) {
                    while(controller.hasNext()) {
                        TransferController host_count = (TransferController)controller.next();
                        String host = host_count.getRequest().getHost();
                        if(count_of_host.containsKey(host)) {
                            int count1 = ((Integer)count_of_host.get(host)).intValue();
                            if(count1 < this.maxPerHost && host_count.startTransfer(System.currentTimeMillis())) {
                                this.activeQueue.add(host_count);
                                count_of_host.put(host, Integer.valueOf(count1 + 1));
                            }
                        } else {
                            int count = this.countActive(host_count);
                            if(count < this.maxPerHost && host_count.startTransfer(System.currentTimeMillis())) {
                                this.activeQueue.add(host_count);
                            }
                        }
                    }

                    return;
                }
            }
        }

    }

    /**
     * Counts active controllers whose request host equals the given controller's host, calling
     * equals on each active entry's host.
     */
    private int countActive(TransferController request) {
        int count = 0;
        Iterator iterator = this.activeQueue.iterator();

        while(iterator.hasNext()) {
            TransferController call = (TransferController)iterator.next();
            if(call.getRequest().getHost().equals(request.getRequest().getHost())) {
                ++count;
            }
        }

        return count;
    }
}

/*
 * Accepts requests and hands them to a transport in the background. enqueue puts each request on
 * pendingQueue and signals waiter. SendThread drains that queue into inFlight, keyed by request
 * id, and ResponseHandler removes entries when replies arrive. In service mode, QueueFlusher
 * rebuilds pendingQueue: queueLock guards each swap or add, and flushing tells SendThread to skip
 * draining during a rebuild. send bypasses the queue and calls the transport synchronously.
 */
package com.baidu.bair.impl.svc.cachechannel;

import com.baidu.bair.impl.svc.cachechannel.store.CacheStore;
import com.baidu.bair.impl.svc.bpc.stats.LatencyStats;
import com.baidu.bair.impl.svc.bpc.service.BpcClient;
import com.baidu.bair.impl.svc.bpc.service.BpcServiceConnection;
import com.baidu.bair.impl.svc.config2.ServiceFramework;
import com.baidu.bair.impl.sync.SignalWaiter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * RequestQueue to send BpcRequest.
 */
public class RequestQueue {

    // Number of start() calls.
    private int startCount = 0;
    /**
     * Delay before a mode-2 request's PendingRequest stores a copy in the cache store, unless the
     * request is marked sent first.
     */
    private long pollIntervalMs = (long) 200;
    CacheService transport;
    SignalWaiter waiter;
    ConcurrentLinkedQueue<PendingRequest> pendingQueue;
    ConcurrentHashMap<String, PendingRequest> inFlight;
    private SendThread dispatcher;
    private ScheduledThreadPoolExecutor scheduler;
    boolean flushing;
    Object queueLock;
    CacheStore sender;

    public RequestQueue() {
        pendingQueue = new ConcurrentLinkedQueue<PendingRequest>();
        inFlight = new ConcurrentHashMap<String, PendingRequest>();
        dispatcher = new SendThread(this);
        scheduler = new ScheduledThreadPoolExecutor(2);
        waiter = new SignalWaiter();
        queueLock = new Object();
        flushing = false;
    }

    /**
     * Start the request queue.
     */
    public synchronized void start(int mode) {
        // Only the first call builds the transport and starts SendThread, since a Thread can be
        // started only once; later calls only add to the count. Mode 1 uses BpcClient, and any
        // other mode uses BpcServiceConnection with a QueueFlusher as listener.
        if (startCount == 0) {
            ResponseHandler responseHandler = new ResponseHandler(this);
            if (mode == 1) {
                transport = new BpcClient();
                transport.setCallback(responseHandler);
                transport.clear();
            } else {
                transport = new BpcServiceConnection();
                QueueFlusher queueFlusher = new QueueFlusher(this);
                transport.setListener(queueFlusher);
                transport.setCallback(responseHandler);
                transport.clear();
            }
            sender = new CacheStore(ServiceFramework.getInstance().getContext());
            dispatcher.start();
        }
        startCount++;
    }

    /**
     * Enqueue a BpcRequest.
     *
     * @return the request id
     */
    public String enqueue(BpcRequest request) {
        LatencyStats.getInstance().recordShort(100, 0);
        if (request == null) {
            LatencyStats.getInstance().recordShort(100, 4);
            return null;
        }
        LatencyStats.getInstance().recordShort(100, 3);
        request.setState(1);
        PendingRequest pr = new PendingRequest(this, request);
        // Mode-2 requests also get a delayed store task. start must have run first, because that
        // task reads transport and sender.
        if (request.getMode() == 2) {
            scheduler.schedule(pr, pollIntervalMs, TimeUnit.MILLISECONDS);
            LatencyStats.getInstance().recordShort(100, 2);
        } else {
            LatencyStats.getInstance().recordShort(100, 1);
        }
        // Added under queueLock so that a concurrent QueueFlusher swap cannot drop it.
        synchronized (queueLock) {
            pendingQueue.add(pr);
        }
        waiter.signal();
        return request.getRequestId();
    }

    /**
     * Send request to server directly.
     */
    public BpcRequest send(BpcRequest request) {
        LatencyStats.getInstance().recordShort(100, 0);
        if (request == null) {
            LatencyStats.getInstance().recordShort(100, 4);
            return null;
        }
        request.setState(1);
        LatencyStats.getInstance().recordShort(100, 1);
        // Blocks on the transport. start must have run first, or transport is still null.
        BpcRequest result = transport.load(request);
        if (result != null) {//has result
            LatencyStats.getInstance().recordShort(100, 3);
        } else {
            LatencyStats.getInstance().recordShort(100, 4);
        }
        return result;
    }
}

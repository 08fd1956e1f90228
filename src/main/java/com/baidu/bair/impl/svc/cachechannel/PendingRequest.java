package com.baidu.bair.impl.svc.cachechannel;

import android.os.Parcel;

import com.baidu.bair.impl.svc.bpc.cache.CacheEntry;
import com.baidu.bair.impl.svc.bpc.stats.LatencyStats;

/**
 * PendingRequest refers to the request that has not been processed.
 */
class PendingRequest implements Runnable {

    private int status;
    private BpcRequest request;
    private Object lock;
    final RequestQueue owner;

    public PendingRequest(RequestQueue owner, BpcRequest request) {
        this.owner = owner;
        lock = new Object();
        this.request = request;
        status = 1;
    }

    /**
     * Get request
     *
     * @return the request
     */
    public BpcRequest getRequest() {
        return request;
    }

    /**
     * Mark this request as sent.
     */
    public void markSent() {
        synchronized (lock) {
            if (1 == status) {
                status = 2;
            }
        }
    }

    /**
     * Store data to storer and mark as sent.
     */
    @Override public void run() {
        synchronized (lock) {
            if (status == 1) {
                // Store this request to the storer
                CacheEntry data = new CacheEntry();
                Parcel temp = Parcel.obtain();
                data.tag = request.getRequestId();//id
                data.ext = owner.transport.getName();
                request.writeToParcel(temp, 0);//parcel
                data.data = temp.marshall();//MARSHALL
                temp.recycle();
                // Store successfully, set the status to sent.
                owner.sender.insert(data);
                status = 2;
                LatencyStats.getInstance().recordShort(300, 0);
            }
        }
    }
}

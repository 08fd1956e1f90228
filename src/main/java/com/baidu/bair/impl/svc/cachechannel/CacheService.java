package com.baidu.bair.impl.svc.cachechannel;

/**
 * A transport of the request queue: it sends requests and reports the answers to its callback.
 */
public interface CacheService {
    void setCallback(RequestCallback callback);

    /** Told when queued requests must be sent again (flush) or the transport is free (onIdle). */
    void setListener(QueueCallback listener);

    void clear();

    /** Sends the request and waits for the answer; null where it could not be sent. */
    BpcRequest load(BpcRequest request);

    /** Sends the request; its id, or null where it could not be sent. */
    String save(BpcRequest request);

    String getName();
}

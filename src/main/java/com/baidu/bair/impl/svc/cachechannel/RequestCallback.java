package com.baidu.bair.impl.svc.cachechannel;

/**
 * Told when a request comes back with its result.
 */
public interface RequestCallback {
    void onRequest(BpcRequest request);
}

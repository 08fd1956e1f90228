package com.baidu.bair.impl.svc.bpc;

/**
 * Told when a request comes back with its result.
 */
public interface BpcListener {
    void onResult(BpcRequest request);
}

package com.baidu.bair.impl.svc.cachechannel;

/**
 * Callback interface to flush queue and notify idle state.
 */
public interface QueueCallback {
    void flush();

    void onIdle();
}

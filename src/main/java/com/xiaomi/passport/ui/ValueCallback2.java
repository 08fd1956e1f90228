package com.xiaomi.passport.ui;

/**
 * Single String callback with the same shape as StringDispatcher.Listener.
 */
public interface ValueCallback2 {
    /**
     * Called to deliver the resulting value.
     */
    void onValue(String value);
}

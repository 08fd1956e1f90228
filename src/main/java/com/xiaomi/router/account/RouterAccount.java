package com.xiaomi.router.account;

/**
 * Both local and passport accounts expose the selected router through this.
 */
public interface RouterAccount {
    /**
     * get current select router id.
     */
    String getCurrentRouterId();

    /**
     * let account know current select router id.
     */
    boolean switchRouter(String id);
}

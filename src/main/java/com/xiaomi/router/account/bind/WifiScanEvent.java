/*
 * Carries one Wi-Fi scan outcome over EventBus; success is true only when candidate routers were
 * found.
 */
package com.xiaomi.router.account.bind;

public class WifiScanEvent {
    public boolean success;

    public WifiScanEvent(boolean success){
        this.success = success;
    }
}

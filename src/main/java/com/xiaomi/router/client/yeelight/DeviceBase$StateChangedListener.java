/*
 * Called when a DeviceBase asks its listeners to refresh their view of its state.
 */
package com.xiaomi.router.client.yeelight;

public interface DeviceBase$StateChangedListener {
    void onStateChanged(DeviceBase deviceBase);
}

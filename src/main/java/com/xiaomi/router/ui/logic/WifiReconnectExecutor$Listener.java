/*
 * Callbacks through which WifiReconnectExecutor reports a reconnect timeout or success.
 */
package com.xiaomi.router.ui.logic;

public interface WifiReconnectExecutor$Listener {
    public void onTimeout();

    public void onReconnected();
}

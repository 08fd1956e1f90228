/*
 * Receives state snapshots and the scanning flag from the controller.
 */
package com.xiaomi.router.toolbox.tools.security;

public interface VirusScanView {
    void onStateChanged(VirusScanState state);

    void setScanning(boolean scanning);
}

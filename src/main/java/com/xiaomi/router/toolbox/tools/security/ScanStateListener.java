/*
 * Callback through which VirusScanManager reports scan status snapshots and loading changes.
 */
package com.xiaomi.router.toolbox.tools.security;

public interface ScanStateListener {

    void onStatusChanged(ScanStatus status);

    void onLoadingChanged(boolean loading);
}

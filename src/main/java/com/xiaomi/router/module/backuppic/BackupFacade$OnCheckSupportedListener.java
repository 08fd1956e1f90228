package com.xiaomi.router.module.backuppic;

/**
 * Receives one of three outcomes of a support check.
 */
public interface BackupFacade$OnCheckSupportedListener {
    void onSupported();
    void onUnsupported(int code);
    void onApiNotExist();
}

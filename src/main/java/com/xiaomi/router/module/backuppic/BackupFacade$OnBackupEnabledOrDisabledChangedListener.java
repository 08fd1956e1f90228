package com.xiaomi.router.module.backuppic;

/**
 * Notified when backup is turned on or off, with a reason code.
 */
public interface BackupFacade$OnBackupEnabledOrDisabledChangedListener {
    void onBackupEnabledChanged(boolean enabled, int reason);
}

/*
 * Backup enabled-state listener that ignores every change, for places where no reaction is needed.
 */
package com.xiaomi.router.module.backuppic;

final class BackupFacade$5 implements BackupFacade$OnBackupEnabledOrDisabledChangedListener {
    BackupFacade$5() {
    }

    @Override
    public void onBackupEnabledChanged(boolean enabled, int value) {
        // do nothing
    }
}

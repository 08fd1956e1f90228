package com.xiaomi.router.module.backuppic;

/**
 * Called after the backup has stopped.
 */
interface BackupFacade$OnStopped {
    void onStopped();
}

/*
 * Prepare callback created by obtainPreparer. On success it caches the preparer behind a
 * SoftReference before notifying the caller. On failure it only forwards the error together with
 * the preparer.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

import java.lang.ref.SoftReference;

final class BackupPreparerCreator$2 implements BackupPreparer$BackupPrepareCallback {

    final BackupPreparer preparer;
    final BackupPreparerCreator$OnBackupPreparerReady ready;

    BackupPreparerCreator$2(BackupPreparer preparer, BackupPreparerCreator$OnBackupPreparerReady ready) {
        this.preparer = preparer;
        this.ready = ready;
    }

    @Override
    public void onPrepared() {
        // Only prepared preparers are cached. A later cache hit skips creating a new one, but
        // obtainPreparer still calls prepare on it again.
        BackupPreparerCreator.cachedPreparer = new SoftReference<>(preparer);
        ready.onReady(preparer);
    }

    @Override
    public void onPrepareFailed(RouterError error) {
        ready.onFailed(preparer, error);
    }
}

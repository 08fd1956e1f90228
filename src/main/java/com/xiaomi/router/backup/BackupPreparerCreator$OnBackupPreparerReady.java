/*
 * Result of obtainPreparer: either the prepared preparer, or the failed preparer (EMPTY if none
 * was built) with its error.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

public interface BackupPreparerCreator$OnBackupPreparerReady {

    public abstract void onReady(BackupPreparer preparer);

    public abstract void onFailed(BackupPreparer backuppreparer, RouterError error);

}

package com.xiaomi.router.module.backuppic;

/**
 * Answers BackupPreparerCreator.requestPreparer with a prepared preparer, or a failure.
 */
public interface OnPreparerCreatedListener {
    void onPreparerCreated(BackupPreparer preparer);

    void onFailed();
}

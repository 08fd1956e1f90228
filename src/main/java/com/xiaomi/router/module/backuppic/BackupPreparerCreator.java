/*
 * Builds an R1DBackupPreparer and hands it to the listener only after its prepare call succeeds;
 * force goes to prepare unchanged.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

/**
 * Creates the preparer of the current router and prepares it before handing it out.
 */
public class BackupPreparerCreator {

    public static void requestPreparer(final OnPreparerCreatedListener listener, boolean force) {
        final BackupPreparer preparer = new R1DBackupPreparer();
        preparer.prepare(force, new BackupPreparer$BackupPrepareCallback() {
            @Override
            public void onPrepared() {
                listener.onPreparerCreated(preparer);
            }

            @Override
            public void onPrepareFailed(RouterError routerError) {
                // A failed preparation is logged with its router error, and the listener gets
                // onFailed instead of the unprepared preparer.
                BackupLogger.warn("failed to prepare backup preparer {}", routerError);
                listener.onFailed();
            }
        });
    }
}

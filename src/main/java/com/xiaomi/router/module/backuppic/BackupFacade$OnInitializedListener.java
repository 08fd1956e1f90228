package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;

/**
 * Success or failure of initialization, with the RouterError on failure.
 */
public interface BackupFacade$OnInitializedListener {
    boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings);
    void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings commonSettings, RouterError error);
}

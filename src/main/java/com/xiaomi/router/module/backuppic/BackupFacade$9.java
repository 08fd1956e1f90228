/*
 * Initialization listener that asserts the facade's settings are loaded and then reevaluates the
 * backup once the preparer and settings are ready, returning false. A failed initialization does
 * nothing except pass the error to L.warn.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$9 implements BackupFacade$OnInitializedListener {
    final BackupFacade facade;

    BackupFacade$9(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
        // The assertion comes first, so reevaluateBackup runs only after that check.
        facade.assertSettingsLoaded();
        facade.reevaluateBackup();
        return false;
    }

    @Override
    public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings commonSettings, RouterError error) {
        L.warn("failed to initialize&prepare, error {}", error);
    }
}

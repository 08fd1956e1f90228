/*
 * Once initialization succeeds, it checks that settings are loaded, then lets the facade decide
 * whether to start a backup, and returns false. A failure is only logged with its error.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$9 implements BackupFacade$OnInitializedListener {
	final BackupFacade facade;

	BackupFacade$9(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
		facade.checkSettingsLoaded();
		facade.maybeStartBackup();
		return false;
	}

	@Override
	public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error) {
		L.warn("failed to initialize&prepare, error %s", error);
	}
}

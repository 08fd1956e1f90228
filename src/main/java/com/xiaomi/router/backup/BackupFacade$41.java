/*
 * Reacts to initialization finishing for pending uploads. When facade.checkPreparerSettings
 * returns false, the pending uploads start with the stored forceRun flag; otherwise the questioner
 * is notified with codes 3 and 13. Both branches return false, and a failed initialization is
 * ignored.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

class BackupFacade$41 implements BackupFacade$OnInitializedListener {
	final BackupFacade facade;
	final boolean forceRun;

	BackupFacade$41(BackupFacade facade, boolean forceRun) {
		this.facade = facade;
		this.forceRun = forceRun;
	}

	@Override
	public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
		if (!facade.checkPreparerSettings(preparer, settings)) {
			facade.startPendingUploads(this.forceRun);
		} else {
			facade.notifyQuestioner(this.forceRun, 3, 13);
		}
		return false;
	}

	@Override
	public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error) {
	}
}

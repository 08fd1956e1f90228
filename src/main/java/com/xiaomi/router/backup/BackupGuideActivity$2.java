/*
 * Listener the guide screen passes to the facade when it is not yet initialized, so that success
 * wires up the start button.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

class BackupGuideActivity$2 implements BackupFacade$OnInitializedListener {

	final BackupGuideActivity activity;

	BackupGuideActivity$2(BackupGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings
		backupcommonsettings) {
		activity.initStartButton();
		return false;
	}

	/**
	 * On failure the start button never gets a click listener, so the screen can only be left by
	 * skip or back.
	 */
	@Override
	public void onInitializeFailed(BackupPreparer creator, BackupCommonSettings conf, RouterError error) {
	}
}

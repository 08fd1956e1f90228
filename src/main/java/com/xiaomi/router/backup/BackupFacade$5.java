/*
 * A backup-enabled-changed listener that ignores every change.
 */
package com.xiaomi.router.backup;

final class BackupFacade$5 implements BackupFacade$OnBackupEnabledOrDisabledChangedListener {
	BackupFacade$5() {
	}

	@Override
	public void onBackupEnabledChanged(boolean forceEnabled, int reason) {
	}
}

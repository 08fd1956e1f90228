/*
 * A listener given the new enabled state and a reason code.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnBackupEnabledOrDisabledChangedListener {
	void onBackupEnabledChanged(boolean enabled, int reason);
}

/*
 * A callback receiving the loaded BackupCommonSettings.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnCommonSettingsLoadedListener {
	void onCommonSettingsLoaded(BackupCommonSettings settings);
}

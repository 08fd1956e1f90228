/*
 * A callback receiving the BackupCommonSettings after they are saved.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnCommonSettingsSavedListener {
	void onCommonSettingsSaved(BackupCommonSettings settings);
}

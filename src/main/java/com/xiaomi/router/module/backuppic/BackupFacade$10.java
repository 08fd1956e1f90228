/*
 * Callback for a settings load. It stores the loaded router-specific settings on the facade and
 * runs the facade's loaded check. It then forwards the facade's current settings to an optional
 * downstream listener.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$10 implements BackupSettingsRetriever$OnBackupSettingsLoadedListener {
	final BackupFacade facade;
	final BackupSettingsRetriever$OnBackupSettingsLoadedListener listener;

	BackupFacade$10(BackupFacade facade, BackupSettingsRetriever$OnBackupSettingsLoadedListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	public void onSettingsLoaded(BackupSettingsStorage data) {
		facade.backupSettings = data;
		L.info("specific setting {}, {}", data, Boolean.valueOf(data.isAutoBackup()));
		facade.assertSettingsLoaded();
		L.info("on loaded backup settings");
		// The listener may be null, and what it receives comes from getBackupSettings rather than
		// the raw argument.
		if (listener != null) {
			listener.onSettingsLoaded(facade.getBackupSettings());
		}
	}
}

/*
 * Runs after the router-specific settings have been saved and continues initialization by passing
 * the facade and listener to BackupFacade.access$6600. The saved storage is only read for the
 * values handed to L.info.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$17 implements BackupSettingsRetriever$OnSettingsSavedListener {
	final BackupFacade facade;
	final BackupFacade$OnInitializedListener listener;

	BackupFacade$17(BackupFacade facade, BackupFacade$OnInitializedListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	public void onSettingsSaved(BackupSettingsStorage storageSaved) {
		L.info("old spec setting {}, loaded {}", storageSaved.isAutoBackup(), Boolean.valueOf(storageSaved.isLoaded()));
		BackupFacade.access$6600(facade, listener);
	}
}

/*
 * Wraps a settings-access callback. When either the stored location path or the location name is
 * null or empty, it asks the facade to query the backup location. In every case it then forwards
 * the access to the optional wrapped listener.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;

class BackupFacade$19 implements BackupSettingsRetriever$OnBackupSettingsAccessedListener {
	final BackupFacade facade;
	final BackupSettingsRetriever$OnBackupSettingsAccessedListener listener;

	BackupFacade$19(BackupFacade facade, BackupSettingsRetriever$OnBackupSettingsAccessedListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	public void onSettingsAccessed(String routerId, BackupSettingsStorage data) {
		if (ContainerUtil.isNullOrEmpty(data.getLocationPath()) || ContainerUtil.isNullOrEmpty(data.getLocation())) {
			facade.queryBackupLocation();
		}
		if (listener != null) {
			listener.onSettingsAccessed(routerId, data);
		}
	}
}

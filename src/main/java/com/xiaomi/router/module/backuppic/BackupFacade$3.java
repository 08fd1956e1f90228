/*
 * Default location listener that ignores every change of backup location name and path.
 */
package com.xiaomi.router.module.backuppic;

final class BackupFacade$3 implements BackupFacade$OnBackupLocationListener {
	BackupFacade$3() {
	}

	@Override
	public void onBackupLocationChanged(String newLocation, String newLocationPath) {
	}
}

/*
 * A listener receiving a backup location string together with a detail string.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnBackupLocationListener {
	void onBackupLocationChanged(String location, String detail);
}

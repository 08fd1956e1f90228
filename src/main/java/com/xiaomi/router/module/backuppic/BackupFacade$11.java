/*
 * Handles the answer to a backup-location query. On success it writes both the location name and
 * the path into the facade's backup settings, then notifies the facade's location listener. On
 * failure it only passes the error to L.warn and changes nothing.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.module.backuppic.upload.UploadManager$OnQueryLocationOnRouterListener;

class BackupFacade$11 implements UploadManager$OnQueryLocationOnRouterListener {
	final BackupFacade facade;

	BackupFacade$11(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onLocationQueried(String locationName, String locationPath) {
		facade.getBackupSettings().setLocation(locationName);
		facade.getBackupSettings().setLocationPath(locationPath);
		// Runs after both setters, so the listener is told only once the settings hold the new
		// values; locationListener is called without a null check.
		facade.locationListener.onBackupLocationChanged(locationName, locationPath);
	}

	@Override
	public void onQueryFailed(RouterError err) {
		L.warn("failed to get backup location : {}", err);
	}
}

package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.upload.UploadManager$OnQueryLocationOnRouterListener;

class BackupFacade$11 implements UploadManager$OnQueryLocationOnRouterListener {
    final BackupFacade facade;

    BackupFacade$11(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    /**
     * Location and path are stored before the listener fires, so the listener reads updated
     * storage.
     */
    @Override
    public void onLocation(String path, String bucket) {
        this.facade.getSettingsStorage().setLocation(bucket);
        this.facade.getSettingsStorage().setLocationPath(path);
        this.facade.locationListener.onBackupLocationChanged(path, bucket);
    }

    @Override
    public void onError(int errorCode, Object parms) {
        // Failures are only logged; the stored location stays as it was.
        L.warn("failed to get backup location %d, %s", errorCode, parms);
    }
}

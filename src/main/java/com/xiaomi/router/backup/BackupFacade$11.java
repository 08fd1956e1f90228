package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.upload.UploadManager$OnQueryLocationOnRouterListener;

class BackupFacade$11 implements UploadManager$OnQueryLocationOnRouterListener {
    final BackupFacade facade;
    final UploadManager$OnQueryLocationOnRouterListener callback;

    BackupFacade$11(BackupFacade backupFacade, UploadManager$OnQueryLocationOnRouterListener callback) {
        this.facade = backupFacade;
        this.callback = callback;
    }

    /**
     * Location and path are stored before the facade's callback tells the location listener, so
     * the listener reads updated storage.
     */
    @Override
    public void onLocation(String path, String bucket) {
        this.facade.getSettingsStorage().setLocation(bucket);
        this.facade.getSettingsStorage().setLocationPath(path);
        this.callback.onLocation(path, bucket);
    }

    @Override
    public void onError(int errorCode, Object parms) {
        // The stored location stays as it was; the facade's callback reports the failure.
        L.warn("failed to get backup location %d, %s", errorCode, parms);
        this.callback.onError(errorCode, parms);
    }
}

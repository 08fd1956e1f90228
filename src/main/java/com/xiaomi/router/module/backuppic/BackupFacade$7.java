/*
 * Turns the outcome of an upload status request into a support-check answer for the given
 * callback. Any reported upload means the feature is supported. ERROR_DATACENTER_API_NOT_EXIST
 * maps to onApiNotExist, and every other error reports unsupported with its code.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.module.backuppic.upload.UploadManager$OnUploadedStatusListener;

import java.util.List;

class BackupFacade$7 implements UploadManager$OnUploadedStatusListener {
    final BackupFacade facade;
    final BackupFacade$OnCheckSupportedListener callback;

    BackupFacade$7(BackupFacade facade, BackupFacade$OnCheckSupportedListener callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onUploaded(List<String> files, List<String> toBeDeletedFiles) {
        // The file lists are not examined, so even empty lists count as supported.
        callback.onSupported();
    }

    @Override
    public void onUploadError(RouterError error) {
        if (error == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
            callback.onApiNotExist();
        } else {
            callback.onUnsupported(error.getCode());
        }
    }
}

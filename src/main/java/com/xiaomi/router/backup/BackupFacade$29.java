/*
 * Upload parameter hook that lets the preparer the facade holds at call time append its extra
 * name-value pairs to the list passed in.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.upload.UploadManager$OnUploadParams;

import java.util.List;

import org.apache.http.NameValuePair;

class BackupFacade$29 implements UploadManager$OnUploadParams {
    final BackupFacade facade;

    BackupFacade$29(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void fillExtra(List<NameValuePair> params) {
        this.facade.preparer.appendParams(params);
    }
}

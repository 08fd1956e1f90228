/*
 * Supplies upload request parameters by letting the facade's preparer add its own name-value pairs
 * to the list passed in.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.module.backuppic.upload.UploadManager$OnUploadParams;

import java.util.List;

import org.apache.http.NameValuePair;

class BackupFacade$28 implements UploadManager$OnUploadParams {
	final BackupFacade facade;

	BackupFacade$28(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onUploadParams(List<NameValuePair> params) {
		facade.preparer.addParams(params);
	}
}

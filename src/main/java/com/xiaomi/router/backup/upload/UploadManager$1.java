/*
 * Default upload-parameter callback that adds no extra parameters and logs an error each time it
 * is called.
 */
package com.xiaomi.router.backup.upload;

import com.xiaomi.router.backup.helpers.L;

import java.util.List;

import org.apache.http.NameValuePair;

final class UploadManager$1 implements UploadManager$OnUploadParams {
	@Override
	public void fillExtra(List<NameValuePair> extra) {
		L.error("Fill extra is called on default OnUploadParams");
	}
}

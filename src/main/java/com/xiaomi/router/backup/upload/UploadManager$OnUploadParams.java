/*
 * Lets callers add extra name-value pairs to each upload request.
 */
package com.xiaomi.router.backup.upload;

import java.util.List;

import org.apache.http.NameValuePair;

public interface UploadManager$OnUploadParams {
	void fillExtra(List<NameValuePair> extra);
}

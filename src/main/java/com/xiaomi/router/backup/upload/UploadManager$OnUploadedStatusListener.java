/*
 * Receives the queried hashes together with those not yet on the router, or an error code.
 */
package com.xiaomi.router.backup.upload;

import java.util.List;

public interface UploadManager$OnUploadedStatusListener {
	void onResult(List<String> sources, List<String> left);

	void onError(int errorCode);
}

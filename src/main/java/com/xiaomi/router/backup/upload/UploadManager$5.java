/*
 * Receives the router's list of hashes that are already stored and reports which of the queried
 * hashes still need uploading. The listener runs directly when no Handler was given; otherwise it
 * is posted to that Handler.
 */
package com.xiaomi.router.backup.upload;

import android.os.Handler;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

final class UploadManager$5 implements AsyncResponseHandler {
	final List hashes;
	final Handler handler;
	final UploadManager$OnUploadedStatusListener listener;

	UploadManager$5(List list, Handler handler2, UploadManager$OnUploadedStatusListener onUploadedStatusListener) {
		hashes = list;
		handler = handler2;
		listener = onUploadedStatusListener;
	}

	@Override
	public void onSuccess(Object responseString) {
		handleDuplicates((List<String>) responseString);
	}

	public void handleDuplicates(List<String> duplicates) {
		L.info("query duplicated : original hashes num %d, duplicated num %d"
				, ContainerUtil.size(hashes), ContainerUtil.size(duplicates));
		// Works on a copy so the caller's list stays unchanged; for example, hashes [a,b,c] with
		// duplicates [b] leave [a,c].
		List left = new ArrayList(hashes);
		left.removeAll(duplicates);
		if (handler == null) {
			listener.onResult(hashes, left);
		} else {
			handler.post(new UploadManager$5$1(this, left));
		}
	}

	@Override
	public void onFailure(RouterError error) {
		L.error("Failed to check file hash duplicated for %s", error);
		// Only the numeric error code reaches the listener, not the RouterError itself.
		listener.onError(error.getCode());
	}
}

package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

/**
 * Callback for redownloadTask. It only clears the busy flag, so the row is repainted when it is
 * next bound.
 */
class OngoingDownloadView$3 implements IRemoteDownloadListener<Boolean> {
	
	final OngoingDownloadView owner;

	OngoingDownloadView$3(OngoingDownloadView ongoingdownloadview) {
		owner = ongoingdownloadview;
	}

	@Override
	public void onSuccess(Boolean boolean1) {
		owner.actionInProgress = false;
	}

	@Override
	public void onError(RouterError routererror) {
		owner.actionInProgress = false;
	}
}

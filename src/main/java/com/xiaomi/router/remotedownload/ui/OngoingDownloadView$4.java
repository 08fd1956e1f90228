/*
 * Callback for the batch pause in onPauseList. Any success, whatever list comes back, calls
 * updateVisibility(true) on the owner, and an error changes nothing.
 */
package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

import java.util.List;

class OngoingDownloadView$4 implements IRemoteDownloadListener<List<String>> {
	final OngoingDownloadView owner;

	OngoingDownloadView$4(OngoingDownloadView ongoingdownloadview) {
		owner = ongoingdownloadview;
	}

	@Override
	public void onSuccess(List<String> list) {
		owner.updateVisibility(true);
	}

	@Override
	public void onError(RouterError routererror) {
	}
}

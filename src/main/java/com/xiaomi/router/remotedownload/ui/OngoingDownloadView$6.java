/*
 * Callback for a single delete started by onFileAction. It keeps the task id in the field named
 * path. Nothing happens on error, and a success whose list still holds that id is also ignored.
 */
package com.xiaomi.router.remotedownload.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;

import java.util.List;

class OngoingDownloadView$6 implements IRemoteDownloadListener<List<String>> {
	final OngoingDownloadView owner;
	final String path;

	OngoingDownloadView$6(OngoingDownloadView ongoingdownloadview, String s) {
		owner = ongoingdownloadview;
		path = s;
	}

	@Override
	public void onSuccess(List<String> list) {
		// only a list without the item means the delete succeeded
		if (list == null || list.indexOf(path) == -1) {
			owner.updateVisibility(true);
		}
	}

	@Override
	public void onError(RouterError routererror) {
	}
}

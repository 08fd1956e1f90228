/*
 * Handles the reply to sending a backup feed with the given picture and video counts. On success
 * the controller's feed counts are reset; on failure these counts are added back. Settings are
 * saved in both cases.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class BackupFacade$37 implements AsyncResponseHandler {
	final BackupFacade facade;
	final int picCount;
	final int videoCount;

	BackupFacade$37(BackupFacade facade, int picCount, int videoCount) {
		this.facade = facade;
		this.picCount = picCount;
		this.videoCount = videoCount;
	}

	@Override
	public void onSuccess(Object object) {
		onSaved((String) object);
	}

	public void onSaved(String jsonString) {
		facade.feedController.resetFeedCounts();
		facade.saveSettings(null);
	}

	@Override
	public void onFailure(RouterError error) {
		facade.feedController.addFeedCounts(this.picCount, this.videoCount, false);
		facade.saveSettings(null);
	}
}

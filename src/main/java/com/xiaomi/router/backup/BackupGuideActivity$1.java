/*
 * Handles the skip button on the guide screen by recording the skip statistics event and then
 * finishing the activity that created it.
 */
package com.xiaomi.router.backup;

import android.view.View;

import com.xiaomi.router.backup.helpers.BackupStatistics;

class BackupGuideActivity$1 implements View.OnClickListener {

	final BackupGuideActivity activity;

	BackupGuideActivity$1(BackupGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		BackupStatistics.recordEvent("mobilebackup_welcome_skip");
		activity.finish();
	}

}

/*
 * Handles the start button by enabling auto backup before the settings are saved, then waits for
 * the save before going to easy backup.
 */
package com.xiaomi.router.backup;

import android.view.View;

class BackupGuideActivity$3 implements View.OnClickListener {

	final BackupGuideActivity activity;

	BackupGuideActivity$3(BackupGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.enableBackup = true;
		activity.startBackup(new BackupGuideActivity$3$1(this));
	}

}

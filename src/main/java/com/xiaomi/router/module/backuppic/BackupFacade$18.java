/*
 * Final step of initialization once router-specific settings load. It applies common settings to
 * the preparer, restarts the manager if they changed, detects file changes and installs the
 * user-choice rule. It then notifies the optional listener, and only after that does it start the
 * file watcher.
 */
package com.xiaomi.router.module.backuppic;

import android.text.TextUtils;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$18 implements BackupSettingsRetriever$OnBackupSettingsLoadedListener {
	final BackupFacade facade;
	final BackupFacade$OnInitializedListener listener;

	BackupFacade$18(BackupFacade facade, BackupFacade$OnInitializedListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	public void onSettingsLoaded(BackupSettingsStorage data) {
		facade.preparer.applySettings(facade.commonSettings);
		facade.restartManagerIfChanged();
		facade.detectFileChanges();
		// Set before the listener is told, so the rule is already in place while onInitialized
		// runs.
		facade.setUserChoiceListener(new BackupFacade$18$1(this));
		L.info("backup router specific settings loaded {} {} {}.", data, Boolean.valueOf(data.isAutoBackup()), TextUtils.join(" ", data.getDirectories()));
		if (listener != null) {
			L.info("on post initialize");
			listener.onInitialized(facade.preparer, facade.commonSettings);
		}
		// Watching starts whether or not a listener was given.
		facade.fileWatcher.startWatching();
		L.info("initialize, watch dir & monitor network, router Id {}", facade.routerId);
	}
}

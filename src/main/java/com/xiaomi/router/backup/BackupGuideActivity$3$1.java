/*
 * Settings-saved callback for the start button that opens the easy backup screen once the facade
 * has saved the settings.
 */
package com.xiaomi.router.backup;

class BackupGuideActivity$3$1 implements BackupSettingsRetriever.OnSettingsSavedListener {

	final BackupGuideActivity$3 clickListener;

	BackupGuideActivity$3$1(BackupGuideActivity$3 listener) {
		clickListener = listener;
	}

	@Override
	public void onSettingsSaved(BackupSettingsStorage storage) {
		clickListener.activity.goToEasyBackup();
	}

}

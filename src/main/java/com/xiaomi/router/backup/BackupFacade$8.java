/*
 * A user-choice listener that always returns false and ignores its arguments.
 */
package com.xiaomi.router.backup;

final class BackupFacade$8 implements BackupFacade$OnUserChoiceListener {
	BackupFacade$8() {
	}

	@Override
	public boolean onUserChoice(BackupPreparer preparer, BackupCommonSettings settings, BackupSettingsStorage settingsStorage) {
		return false;
	}
}

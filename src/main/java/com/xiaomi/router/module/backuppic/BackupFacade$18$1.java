/*
 * Answers the user-choice question with true only when three things hold: backup is enabled, the
 * specific settings ask for auto backup, and checkPreparerCanBackup reports that the preparer
 * cannot back up.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$18$1 implements BackupFacade$OnUserChoiceListener {
	final BackupFacade$18 outer;

	BackupFacade$18$1(BackupFacade$18 outer) {
		this.outer = outer;
	}

	@Override
	public boolean onUserChoice(BackupPreparer preparer, BackupCommonSettings commonStorage, BackupSettingsStorage specStorage) {
		if (outer.facade.isBackupEnabled() && specStorage.isAutoBackup() && !outer.facade.checkPreparerCanBackup(preparer, commonStorage)) {
			return true;
		}
		return false;
	}
}

/*
 * Decides for the user-choice hook whether automatic backup goes ahead: backup must be enabled,
 * the storage must have auto backup on, and checkPreparerSettings must return false.
 */
package com.xiaomi.router.backup;

class BackupFacade$18$1 implements BackupFacade$OnUserChoiceListener {
    final BackupFacade$18 parent;

    BackupFacade$18$1(BackupFacade$18 backupFacade$18) {
        this.parent = backupFacade$18;
    }

    @Override
    public boolean onUserChoice(BackupPreparer preparer, BackupCommonSettings settings, BackupSettingsStorage storage) {
        return this.parent.facade.isBackupEnabled() && storage.isAutoBackup() && !this.parent.facade.checkPreparerSettings(preparer, settings);
    }
}

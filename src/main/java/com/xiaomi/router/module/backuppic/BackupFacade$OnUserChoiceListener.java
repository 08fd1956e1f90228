package com.xiaomi.router.module.backuppic;

/**
 * Called with preparer, settings and storage when the user makes a choice.
 */
public interface BackupFacade$OnUserChoiceListener {
    boolean onUserChoice(BackupPreparer backupPreparer, BackupCommonSettings settings, BackupSettingsStorage storage);
}

/*
 * User-choice listener that ignores its arguments and always returns false, acting as an inert
 * default.
 */
package com.xiaomi.router.module.backuppic;

final class BackupFacade$8 implements BackupFacade$OnUserChoiceListener {
    BackupFacade$8() {
    }

    @Override
    public boolean onUserChoice(BackupPreparer backupPreparer, BackupCommonSettings settings, BackupSettingsStorage storage) {
        return false;
    }
}

package com.xiaomi.router.module.backuppic;

/**
 * Receives the common settings once they are saved.
 */
public interface BackupFacade$OnCommonSettingsSavedListener {
    void onCommonSettingsSaved(BackupCommonSettings settings);
}

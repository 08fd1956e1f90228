package com.xiaomi.router.module.backuppic;

/**
 * Receives the common settings once they are loaded.
 */
public interface BackupFacade$OnCommonSettingsLoadedListener {
    void onCommonSettingsLoaded(BackupCommonSettings settings);
}

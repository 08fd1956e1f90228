package com.xiaomi.router.module.backuppic;

/**
 * Called once backup prerequisites have been loaded.
 */
public interface BackupFacade$OnPrerequisitesLoadedListener {
    void onPrerequisitesLoaded();
}

/*
 * Prerequisites-loaded listener whose callback does nothing, so it can serve as an empty default.
 */
package com.xiaomi.router.module.backuppic;

final class BackupFacade$4 implements BackupFacade$OnPrerequisitesLoadedListener {
    BackupFacade$4() {
    }

    @Override
    public void onPrerequisitesLoaded() {
        // do nothing
    }
}

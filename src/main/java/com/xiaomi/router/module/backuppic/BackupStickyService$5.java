/*
 * Initialized listener that asks the service to list files; startFileListing skips the call if
 * listing already ran or the manager isn't ready.
 */
package com.xiaomi.router.module.backuppic;

class BackupStickyService$5 implements BackupFacade.InitializedListener {
    final BackupStickyService service;

    BackupStickyService$5(BackupStickyService service) {
        this.service = service;
    }

    @Override
    public void onInitialized() {
        service.startFileListing();
    }
}

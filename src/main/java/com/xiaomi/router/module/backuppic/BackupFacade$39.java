/*
 * Answer object for an interactive event; it keeps the facade, the event type and the boolean
 * value it was created with.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$39 implements BackupFacade$InteractiveEventAnswer {
    final BackupFacade facade;
    final int eventType;
    final boolean value;

    BackupFacade$39(BackupFacade facade, int eventType, boolean value) {
        this.facade = facade;
        this.eventType = eventType;
        this.value = value;
    }

    @Override
    public void respond() {

    }
}

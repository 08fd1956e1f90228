/*
 * Default questioner that answers every interactive event at once, whatever its code, when a
 * callback is given.
 */
package com.xiaomi.router.backup;

final class BackupFacade$23 implements BackupFacade$InteractiveEventQuestioner {
    @Override
    public void onInteractiveEvent(int eventCode, BackupFacade$InteractiveEventAnswer callback) {
        if (callback != null) {
            callback.onAnswer();
        }
    }
}

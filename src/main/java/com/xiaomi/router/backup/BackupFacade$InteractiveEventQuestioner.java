package com.xiaomi.router.backup;

/**
 * Receives an interactive event code with the callback that answers it.
 */
public interface BackupFacade$InteractiveEventQuestioner {
	void onInteractiveEvent(int event, BackupFacade$InteractiveEventAnswer answer);
}

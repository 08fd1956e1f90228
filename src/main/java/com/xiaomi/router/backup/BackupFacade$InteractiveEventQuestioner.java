package com.xiaomi.router.backup;

/**
 * Receives an interactive event code with the callback that answers it.
 */
public interface BackupFacade$InteractiveEventQuestioner {
	/** The router login for pending backups failed. */
	int ROUTER_LOGIN_FAILED = 3;

	void onInteractiveEvent(int event, BackupFacade$InteractiveEventAnswer answer);
}

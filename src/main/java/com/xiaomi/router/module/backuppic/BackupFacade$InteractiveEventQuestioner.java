package com.xiaomi.router.module.backuppic;

/**
 * Implemented by the host to receive event questions with an answer callback.
 */
public interface BackupFacade$InteractiveEventQuestioner {
	
	/**
	 * Inform the host program to respond to some questions or notifications
	 * @param key - event type
	 * @param answer - recorded answer
	 */
	public void ask(int key, BackupFacade$InteractiveEventAnswer answer);
}

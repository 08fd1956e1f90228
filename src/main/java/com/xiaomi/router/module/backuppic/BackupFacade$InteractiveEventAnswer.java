package com.xiaomi.router.module.backuppic;

/**
 * Callback used to complete a question passed to the host.
 */
public interface BackupFacade$InteractiveEventAnswer {
	/**
	 * Respond to various interactive events
	 */
	public void respond();
}

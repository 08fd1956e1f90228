/*
 * A single no-argument callback, onAnswer, for an interactive event's reply.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$InteractiveEventAnswer {
	void onAnswer();
}

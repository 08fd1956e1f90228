/*
 * Default questioner that answers every question at once by calling respond, and skips a null
 * answer.
 */
package com.xiaomi.router.module.backuppic;

final class BackupFacade$22 implements BackupFacade$InteractiveEventQuestioner {
	BackupFacade$22() {
	}

	@Override
	public void ask(int type, BackupFacade$InteractiveEventAnswer answer) {
		if (answer != null) {
			answer.respond();
		}
	}
}

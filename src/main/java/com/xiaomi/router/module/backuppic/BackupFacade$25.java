/*
 * Work-done callback that calls onYes on the stored answer, if there is one, whether or not the
 * work succeeded.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$25 implements BackupManager$OnWorkDoneListener {
	final BackupFacade facade;
	final BackupFacade$OnAnswer answer;

	BackupFacade$25(BackupFacade facade, BackupFacade$OnAnswer answer) {
		this.facade = facade;
		this.answer = answer;
	}

	@Override
	public void onWorkDone(boolean succeed) {
		if (answer != null) {
			answer.onYes();
		}
	}
}

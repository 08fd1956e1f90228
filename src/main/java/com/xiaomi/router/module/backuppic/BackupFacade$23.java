/*
 * Answer hook that clears the facade's asking flag first and then passes the stored OnAnswer to
 * BackupFacade.access$7300.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$23 implements BackupFacade$InteractiveEventAnswer {
	final BackupFacade facade;
	final BackupFacade$OnAnswer answer;

	BackupFacade$23(BackupFacade facade, BackupFacade$OnAnswer answer) {
		this.facade = facade;
		this.answer = answer;
	}

	@Override
	public void respond() {
		facade.asking = false;
		BackupFacade.access$7300(facade, answer);
	}
}

/*
 * A string list that holds one fixed entry from construction onward.
 */
package com.xiaomi.router.backup;

import java.util.ArrayList;

class BackupFacade$6 extends ArrayList<String> {
	final BackupFacade facade;

	BackupFacade$6(BackupFacade facade) {
		this.facade = facade;
		add("0123456789012345678901234567890123456789");
	}
}

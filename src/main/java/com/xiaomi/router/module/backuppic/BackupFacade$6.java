/*
 * ArrayList subclass bound to a facade that starts out holding only the single fixed string its
 * constructor adds.
 */
package com.xiaomi.router.module.backuppic;

import java.util.ArrayList;

class BackupFacade$6 extends ArrayList<String> {
    final BackupFacade facade;

    BackupFacade$6(BackupFacade facade) {
        this.facade = facade;
        add("0123456789012345678901234567890123456789");
    }
}

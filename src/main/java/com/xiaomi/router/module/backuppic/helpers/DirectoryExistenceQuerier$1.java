/*
 * HashSet of strings that starts out with the empty string as its only element.
 */
package com.xiaomi.router.module.backuppic.helpers;

import java.util.HashSet;

final class DirectoryExistenceQuerier$1 extends HashSet<String> {

	DirectoryExistenceQuerier$1() {
		super();
		this.add("");
	}
}

/*
 * Holds one process-wide set of file entries picked for copy or cut, with a flag telling which,
 * reached through a lazily created single instance.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FileClipboard {

	private static FileClipboard instance;

	private List<FileInfo> items = new ArrayList<FileInfo>();
	private boolean isCut = false;

	private FileClipboard() {

	}

	public static FileClipboard getInstance() {
		if (null == instance) {
			instance = new FileClipboard();
		}
		return instance;
	}

	public void clear() {
		items.clear();
	}

	public List<FileInfo> getItems() {
		return items;
	}

	public boolean hasItems() {
		return items.size() > 0;
	}

	public boolean isCut() {
		return isCut;
	}

	public void setItems(List<FileInfo> items, boolean isCut) {
		// Empties the old list in place, so a list obtained earlier from getItems empties too,
		// then keeps the caller's list itself.
		this.items.clear();
		this.items = items;
		this.isCut = isCut;
	}
}

/*
 * Snapshot of file modification times keyed by the exact path string; recordTimes fills it once,
 * and the time comparator reads it while sorting.
 */
package com.xiaomi.router.module.backuppic.listing;

import com.xiaomi.router.common.util.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class FileModifiedTimes {
	private HashMap<String, Long> modifiedTimes = new HashMap<String, Long>();
	/**
	 * Returned for any path that was never recorded, so unknown files sort as if they were
	 * modified when this object was built.
	 */
	private final long defaultTime = System.currentTimeMillis();

	public void recordTimes(List<String> files) {
		if(CollectionUtils.isEmpty(files)) {
			return;
		}

		for(String filePath : files) {
			File file = new File(filePath);
			modifiedTimes.put(filePath, file.lastModified());
		}
	}

	public long getModifiedTime(String path) {
		Long timeObject = modifiedTimes.get(path);
        return timeObject == null ? defaultTime : timeObject;
	}
}

/*
 * Picks the default watched directories from a media scan result. An empty scan, or a scan with no
 * directory paths, gives the listener a fresh empty list. Otherwise each bucket's directory path
 * is kept only if it contains the string from the facade's getMediaFilter(true). Each result leads
 * to exactly one listener call, and the listener is not null-checked.
 */
package com.xiaomi.router.module.backuppic;

import android.text.TextUtils;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$OnRetrieveResultListener;
import com.xiaomi.router.file.mediafilepicker.MediaFilesData;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class BackupFacade$13 implements MediaFileRetriever$OnRetrieveResultListener {
	final BackupFacade facade;
	final BackupFacade$OnDefaultWatchedDirsListener listener;

	BackupFacade$13(BackupFacade facade, BackupFacade$OnDefaultWatchedDirsListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	public void onRetrieveResult(int currentCount, HashMap<MediaFileRetriever$BucketInfo, ArrayList<MediaFileRetriever$MediaUnit>> directories) {
		MediaFilesData data;
		ArrayList<String> paths;
		// Returns early with an empty list, so MediaFilesData is only built from a non-empty map.
		if (ContainerUtil.isEmpty(directories)) {
			listener.onDefaultWatchedDirs(ContainerUtil.newArrayList());
		} else {
			data = new MediaFilesData(currentCount, directories);
			paths = data.getDirectoryPaths(data.getAllBuckets());
			if (ContainerUtil.isEmpty(paths)) {
				listener.onDefaultWatchedDirs(ContainerUtil.newArrayList());
				L.info("Empty observed paths");
			} else {
				ArrayList<String> defaultDirs = new ArrayList<>();
				// The filter string is matched as a plain substring, not as a whole folder name.
				String idString = facade.getMediaFilter(true);
				L.info("Key of default path is {}", idString);
				Iterator<String> it = paths.iterator();
				while (it.hasNext()) {
					String path = it.next();
					// A match anywhere counts: with a filter of "abc", both "/x/abc" and
					// "/x/abcd/y" would be kept, in their original order.
					if (path.contains(idString)) {
						defaultDirs.add(path);
					}
				}
				L.info("Default observed paths {}", TextUtils.join(" ", defaultDirs));
				listener.onDefaultWatchedDirs(defaultDirs);
			}
		}
	}
}

/*
 * Turns a path-to-hash result from FileInfoManager into thumbnail entries. It builds one
 * MediaFileInfo per path in the list given at construction, in the same order, and passes them all
 * to thumbUploader in a single addFiles call.
 */
package com.xiaomi.router.backup;

import android.os.Handler;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.thumb.ThumbUploader$MediaFileInfo;
import com.xiaomi.router.utils.HandlerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class BackupFacade$36 implements FileInfoManager$TaskResultReceiver<HashMap<String, String>> {
	final BackupFacade facade;
	final List paths;

	BackupFacade$36(BackupFacade facade, List list) {
		this.facade = facade;
		this.paths = list;
	}

	@Override
	public Handler getHandler() {
		return HandlerManager.getMainHandler();
	}

	@Override
	public void onResult(boolean finished, HashMap<String, String> result) {
		// The finished flag is only logged; entries are built whether or not hashing completed.
		L.info("thumb calculate hash %b", finished);

		ArrayList<ThumbUploader$MediaFileInfo> infos = new ArrayList<>();
		Iterator iterator = this.paths.iterator();

		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			ThumbUploader$MediaFileInfo mfi = new ThumbUploader$MediaFileInfo();
			mfi.filePath = path;

			// A path missing from the map, or a null map, gives an entry with a null hash; the
			// path is not dropped.
			String hash = null;
			if (result != null) {
				hash = result.get(path);
			}
			mfi.fileHash = hash;
			infos.add(mfi);
		}
		facade.thumbUploader.addFiles(infos);
	}
}

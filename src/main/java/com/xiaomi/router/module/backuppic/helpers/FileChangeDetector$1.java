/*
 * Per-directory observer that screens raw events before handing them to the detector's listener.
 * It keeps only writes that were closed and entries moved in. It also drops paths that are
 * unreadable, empty files or directories. The detector then decides on media type and repeats.
 * Delivery happens on the listener's Handler if it has one, otherwise directly on the observer's
 * callback thread.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.backup.helpers.L;

import android.os.Handler;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.FileUtil;

import java.io.File;

class FileChangeDetector$1 extends BackupFileObserver {

	final FileChangeDetector detector;
	final String path;


	FileChangeDetector$1(FileChangeDetector detector, String observedPath, String path) {
		super(observedPath);
		this.detector = detector;
		this.path = path;
	}

	@Override
	public void onEvent(int event, String filePath) {
		// The volatile field is read once, so the same listener is checked and used even if it is
		// replaced meanwhile.
		final FileChangeDetector$OnFileChangeListener listener = this.detector.listener;
		if(FileChangeDetector.checkRelevantEvent(this.detector, event) && listener != null) {
			L.debug("file event detected {} , {} / {}", Integer.valueOf(event), this.path, filePath);
			Handler handler = listener.getHandler();
			// An empty name means the event concerns the watched directory itself.
			final String fullPath = ContainerUtil.isNullOrEmpty(filePath) ? this.path : FileUtil.joinPath(this.path, filePath);
			File file = new File(fullPath);
			boolean canRead = file.canRead();
			// An empty regular file is skipped, so a zero-length write does not trigger a backup.
			if(canRead && (!file.isFile() || file.length() != 0L) && !file.isDirectory()) {
				if(this.detector.isCaredEvent(event, fullPath, file)) {
					L.info("Honor file change event {}, {}", Integer.valueOf(event), filePath);
					// Without a Handler the listener runs on the observer's own callback thread.
					if(handler != null) {
						handler.post(new FileChangeDetector$1$1(this, listener, event, fullPath));
					} else {
						listener.onFileChanged(event, fullPath);
					}
				}
			} else {
				L.warn("ignore event for file {}, can read {}, length 0, is dir {}", fullPath, canRead, Boolean.valueOf(file.isFile() && file.length() == 0L), file.isDirectory());
			}

		}
	}
}

/*
 * Runs on the scanner's looper thread. For each scan message it walks the given path recursively
 * and compares each entry's last-modified time with its stored diff row. Entries that are new or
 * changed are marked state 2000 for the scanner's current account and handed to the message's
 * callback. Nothing is written to the database here; committing is left to the callback.
 */
package cn.sybedor.android.service.impl.backup;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.utils.MoreCloseables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileScanner$ActionHandler extends Handler {
	private FileScanner scanner;

	public FileScanner$ActionHandler(FileScanner scanner, Looper looper) {
		super(looper);
		this.scanner = scanner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what are ignored; msg.obj carries the callback that scheduleScan
		// set.
		if (msg.what == 1000) {
			IScanCallback callback = (IScanCallback) msg.obj;
			List<FileDiff> results = scanDirectory(msg.getData()
					.getString("extra_path"));
			if (callback != null) {
				callback.onScanResult(results);
			}
		}
	}

	private List<FileDiff> scanDirectory(String localPath) {
		List<FileDiff> diffs = new ArrayList<FileDiff>();

		// The shared account field is read when the scan runs, so a logout between scheduling and
		// running yields an empty list.
		if (TextUtils.isEmpty(scanner.account) || TextUtils.isEmpty(localPath)) {
			return diffs;
		}

		File file = new File(localPath);
		if (file.exists()) {
			FileDiff diff = queryDiff(scanner.account, localPath);
			if (diff == null) {
				diff = new FileDiff(localPath);
				diff.setLong("modtime", file.lastModified());
				diff.setInt("state", 2000);
				diff.setString("account", scanner.account);
				diffs.add(diff);
			} else if (diff.getModtime() != file.lastModified()) {
				diff.setLong("modtime", file.lastModified());
				diff.setInt("state", 2000);
				diff.setString("account", scanner.account);
				diffs.add(diff);
			}

			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles returns null when a directory cannot be read, and such a directory
				// then adds nothing.
				if (files != null) {
					for (File child : files) {
						diffs.addAll(scanDirectory(child.getPath()));
					}
				}
			}
		}
		return diffs;
	}

	private FileDiff queryDiff(String account, String file) {
		final String selection = "account=? and path=?";

		final Cursor cursor = scanner.resolver.query(FileDiff.getContentUri(),
				null, selection, new String[] { account, file }, null);

		try {
			// Only the first matching row is used.
			if (cursor.moveToFirst()) {
				return new FileDiff(cursor);
			}
		} finally {
			MoreCloseables.closeQuietly(null, cursor);
		}
		return null;
	}
}

/*
 * Keeps a per-store index of local files in a SQLite file under the store's root directory. Table
 * localInfo holds two row kinds: type 1 links map a remote prefix to a local folder, and type 0
 * rows record a file's path, remote, SHA-1, size and modification time. loadLocalInfo reads the
 * links into memory and then posts a background check of the file rows. Lookups (queryInfo,
 * resolveInfo) resolve a remote name to a local file through the root directory or the links.
 * Stale rows are re-hashed later through service.postRunnable, and fileCache holds recent entries.
 */
package cn.sybedor.android.service.impl;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.ExternalDatabaseHelper;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.ObjectCache;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class FileStoreInfos {
	private static final String TAG = "FileStoreInfos";

	/**
	 * Keyed by remote name, capacity 500; findLocalFile reads it before the database, and writers
	 * refresh it after each commit.
	 */
	final ObjectCache<String, LocalFile> fileCache = new ObjectCache<String, LocalFile>(
			500);
	final ExternalDatabaseHelper dbHelper;

	private final KscLocalFileService service;
	private final String name;
	private final File rootDir;
	private final File dbFile;
	/**
	 * Link prefixes in registration order; findFile tries them in this order, and remoteToPath
	 * gives each prefix's local folder.
	 */
	private final LinkedList<String> remotePaths = new LinkedList<String>();
	private final HashMap<String, String> remoteToPath = new HashMap<String, String>();
	/**
	 * Set only after a successful load, or when no database file exists yet, so a failed query
	 * lets the next loadLocalInfo retry.
	 */
	private boolean initialized = false;

	public FileStoreInfos(KscLocalFileService service, String name) {
		this.service = service;
		this.name = name;
		this.rootDir = service.getStoreFile(this.name);
		this.dbFile = new File(this.rootDir, ".localInfo.db");
		this.dbHelper = new ExternalDatabaseHelper(this.service.getContext(),
				this.dbFile, 1, false, new DatabaseHelper.DBBuilder[] { LocalFile.BUILDER });
	}

	public void loadLocalInfo() {
		if (!initialized) {
			// Clears the in-memory links and closes the helper, so reloading does not register
			// every link twice.
			reset();

			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			// mkdirs can fail; returning here leaves initialized false.
			if (!rootDir.exists() || !rootDir.isDirectory()) {
				return;
			}

			// No database means no links to load.
			if (!dbFile.exists()) {
				initialized = true;
				return;
			}

			Cursor cursor = null;
			try {
				cursor = dbHelper.queryRows("localInfo", null, "type=1",
						null, null, null, "_id");
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LocalFile li = new LocalFile(cursor);
					registerPath(li.getRemote(), li.getPath());
					cursor.moveToNext();
				}

				// The file-row scan runs later through the service instead of blocking the load.
				service.postRunnable(new Runnable() {
					@Override
					public void run() {
						checkFileInfos();
					}
				});
				initialized = true;
			} catch (Exception e) {
				Log.e(TAG, "Failed init LocalInfo for " + name, e);
			} finally {
				MoreCloseables.closeQuietly(TAG, cursor);
			}
		}
	}

	public void addLink(String remote, String path) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(remote))
			return;

		LocalFile li = new LocalFile();
		li.setPath(path);
		li.setRemote(remote);
		li.setType(1);
		li.commitChange(dbHelper);
		// The link enters memory only if needCommitChange is false after commitChange, which keeps
		// the in-memory links in step with the stored rows.
		if (!li.needCommitChange()) {
			registerPath(remote, path);
		}
	}

	public void removeLink(String path) {
		if (TextUtils.isEmpty(path) || !dbFile.exists()) {
			return;
		}

		File file = new File(path);
		// Link rows are matched on the absolute form of the path, and memory is updated only if a
		// row was actually deleted.
		String sPath = file.getAbsolutePath();

		try {
			int num = dbHelper.deleteRows("localInfo",
					SQLUtility.andEquals(new String[] { "path", "type" }),
					new String[] { sPath, String.valueOf(1) });
			if (num > 0) {
				unregisterPath(sPath);
			}
		} catch (Exception e) {
			Log.w(TAG, "Exception in removeLink() for Local DB", e);
		}
	}

	public void addFileInfo(String remote, String path) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(remote)) {
			return;
		}

		File file = new File(path);
		if (!file.exists() || !file.isFile() || !file.canRead()) {
			return;
		}

		LocalFile fileInfo = new LocalFile();
		// Hashes the whole file on the calling thread; if the hash is empty, nothing is stored or
		// cached.
		String sha1 = Encode.sha1(file);
		if (!TextUtils.isEmpty(sha1)) {
			fileInfo.setPath(path);
			fileInfo.setRemote(remote);
			fileInfo.setSha1(sha1);
			fileInfo.setModTime(file.lastModified());
			fileInfo.setSize(file.length());
			fileInfo.setType(0);
			fileInfo.commitChange(dbHelper);
			fileCache.put(fileInfo.getRemote(), fileInfo);
		}
	}
	
	public Map<String, String> getRemoteMap() {
		// Returns a copy, so callers cannot change the link map.
		return new HashMap<String, String>(remoteToPath);
	}

	/**
	 * Walks every type 0 row: rows whose file is gone are deleted and evicted from the cache, and
	 * changed ones are queued for re-hashing.
	 */
	final void checkFileInfos() {
		if (!dbFile.exists()) {
			return;
		}

		Cursor cursor = null;
		try {
			cursor = dbHelper.queryRows("localInfo", null, "type=0",
					null, null, null, "_id");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				LocalFile li = new LocalFile(cursor);
				int checkState = checkFileStatus(li);
				if (checkState == -1) {
					// 文件不存在了，删除
					li.delete(dbHelper);
					fileCache.remove(li.getRemote());
				} else if (checkState == 1) {
					scheduleCheck(li, null);
				}

				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed get fileInfo in checkFileInfos() for " + this.name, e);
		} finally {
			MoreCloseables.closeQuietly(TAG, cursor);
		}
	}

	/**
	 * Returns -1 when the path is missing or is not a regular file, 1 when the row has pending
	 * changes or differs from disk, and 0 when it matches. Times may differ by up to 1000 ms: a
	 * stored 5000 against 5800 on disk is 0, against 6200 it is 1.
	 */
	private int checkFileStatus(LocalFile li) {
		File file = new File(li.getPath());
		if (!file.exists() || !file.isFile()) {
			return -1;
		}
		if (li.needCommitChange()) {
			return 1;
		}
		long modTime = li.getModTime();
		long fileSize = li.getSize();

		if (file.length() != fileSize
				|| Math.abs(file.lastModified() - modTime) > 1000) {
			return 1;
		}
		return 0;
	}

	private void notifyCallback(LocalFile localFile, ICallback cb) {
		if (null == cb)
			return;

		try {
			Result result = new Result(name);
			result.setParcelableResult(new FileStoreInfo(localFile));
			cb.done(result);
		} catch (RemoteException e) {
			Log.d(TAG, e);
		}
	}

	/**
	 * On the service thread, reloads the row, restoring path and remote afterwards so the caller's
	 * values survive the reload, then re-hashes, deletes or just reports depending on
	 * checkFileStatus.
	 */
	private void scheduleCheck(final LocalFile localFile, final ICallback callback) {
		service.postRunnable(new Runnable() {
			@Override
			public void run() {
				String path = localFile.getPath();
				String remote = localFile.getRemote();
				localFile.reload(dbHelper, true);
				localFile.setPath(path);
				localFile.setRemote(remote);

				int checkState = checkFileStatus(localFile);
				if (checkState > 0) {
					File file = new File(path);
					String sha1 = Encode.sha1(file);
					localFile.setModTime(file.lastModified());
					localFile.setSize(file.length());
					localFile.setSha1(sha1);
					localFile.commitChange(dbHelper);
					fileCache.put(remote, localFile);

					notifyCallback(localFile, callback);
				} else if (checkState < 0) {
					localFile.delete(dbHelper);
					fileCache.remove(remote);
				} else if (null != callback) {
					notifyCallback(localFile, callback);
				}
			}
		});
	}

	public void reset() {
		initialized = false;
		remotePaths.clear();
		remoteToPath.clear();
		dbHelper.close();
	}

	public void move(String from, String to) {
		// Moves the file or directory on disk first, then rewrites both stored columns by prefix.
		File oldF = new File(rootDir, from);
		File newF = new File(rootDir, to);
		if(oldF.exists()) {
			FileUtils.move(oldF, newF);
		}

		try {
			if (!dbFile.exists()) {
				return;
			}

			String sTo = DatabaseUtils.sqlEscapeString(to);
			// SQLite substr is 1-based: for from "a", sep is 2, and remote "a/b.jpg" matches on
			// "a/" and becomes to + "/b.jpg". The trailing slash keeps "ab/x" from matching. OR
			// IGNORE leaves unchanged any row whose new value would break a uniqueness constraint.
			int sep = from.length() + 1;
			String sFrom = DatabaseUtils.sqlEscapeString(from);
			String sFrom2 = DatabaseUtils.sqlEscapeString(from + "/");
			dbHelper.execSql("UPDATE OR IGNORE localInfo"
					+ " SET remote=" + sTo + "||substr(remote," + sep
					+ ") WHERE ( remote=" + sFrom + " ) OR ( substr(remote,1," + sep + ")="
					+ sFrom2 + " )");

			String sPathTo = DatabaseUtils.sqlEscapeString(newF.getAbsolutePath());

			String pathFrom = oldF.getAbsolutePath();
			// Same prefix rewrite for the absolute local path, with sep recomputed from that
			// path's length.
			sep = pathFrom.length() + 1;
			String sPathFrom = DatabaseUtils.sqlEscapeString(pathFrom);
			String sPathFrom2 = DatabaseUtils.sqlEscapeString(pathFrom + "/");
			dbHelper.execSql("UPDATE OR IGNORE localInfo"
					+ " SET path=" + sPathTo + "||substr(path," + sep
					+ ") WHERE ( path=" + sPathFrom + " ) OR ( substr(path,1," + sep + ")="
					+ sPathFrom2 + " )");
		} catch (Exception e) {
			Log.w(TAG, "Exception in move() for Local DB", e);
		}
	}

	public void queryInfo(FileStoreInfo remoteInfo, ICallback callback) {
		if (remoteInfo == null || TextUtils.isEmpty(remoteInfo.getRemote())) {
			return;
		}
		fillInfo(remoteInfo, callback);
	}

	/**
	 * If the stored row has no pending changes and its time is within 1000 ms of the file's, the
	 * cached SHA-1 is set and reported at once; otherwise the callback fires later from
	 * scheduleCheck.
	 */
	private void fillInfo(FileStoreInfo remoteInfo, ICallback callback) {
		String remote = remoteInfo.getRemote();
		File file = findFile(remote);
		LocalFile li = findLocalFile(remote);
		if (file == null && li != null) {
			String path = li.getPath();
			if (path != null) {
				file = new File(path);
				if (!file.exists() || file.isDirectory())
					file = null;
			}
		}
		if (file == null) {
			remoteInfo.setPath((String) null);
			remoteInfo.setSha1(null);
			return;
		}

		if (li == null) {
			li = new LocalFile();
			li.setRemote(remote);
		}

		remoteInfo.setPath(file.getAbsolutePath());
		li.setPath(file.getAbsolutePath());
		li.setSize(file.length());
		long modTime = li.getModTime();
		long lastModTime = file.lastModified();

		if (!li.needCommitChange()
				&& Math.abs(lastModTime - modTime) <= 1000) {
			remoteInfo.setSha1(li.getSha1());
			notifyCallback(li, callback);
		} else {
			scheduleCheck(li, callback);
		}
	}

	/**
	 * Checks the cache first, then takes the first database row with an equal remote; a row found
	 * in the database is not added to the cache.
	 */
	private LocalFile findLocalFile(String path) {
		LocalFile fileInfo = fileCache.get(path);
		if (fileInfo == null) {
			Cursor cursor = null;
			try {
				if (!dbFile.exists()) {
					return null;
				}

				String where = SQLUtility.placeholderEquals("remote");
				String[] whereArgs = new String[] { path };
				cursor = dbHelper.queryRows("localInfo", null, where,
						whereArgs, null, null, null);
				if (cursor.moveToFirst()) {
					fileInfo = new LocalFile(cursor);
				}
			} catch (Exception e) {
				Log.w(TAG, "Meet exception when find from DB.", e);
			} finally {
				MoreCloseables.closeQuietly(TAG, cursor);
			}
		}

		return fileInfo;
	}

	/**
	 * Tries rootDir/path first, then each link that FileUtils.isParentPath accepts. With link
	 * "/pics" to "/sdcard/DCIM", "/pics/a.jpg" leaves "/a.jpg" and resolves to
	 * "/sdcard/DCIM/a.jpg"; the first such file that exists wins.
	 */
	private File findFile(String path) {
		File file = new File(rootDir, path);
		if (file.exists() && file.isFile()) {
			return file;
		}

		for (String remotePath : remotePaths) {
			if (FileUtils.isParentPath(remotePath, path)) {
				path = new File(path).getAbsolutePath();
				String pathPath = new File(remotePath).getAbsolutePath();
				String filePath = path.substring(pathPath.length());
				String userPath = remoteToPath.get(remotePath);

				file = new File(userPath, filePath);
				if (file.exists() && file.isFile()) {
					return file;
				}
			}
		}
		return null;
	}

	public void resolveInfo(FileStoreInfo fileInfo) {
		if (fileInfo == null) {
			return;
		}

		// 先查localInfo
		String sha1 = fileInfo.getSha1();
		// A SHA-1 match wins first: the first row whose file is unchanged gives the path, and
		// stale rows met before it are queued for re-check.
		if (!TextUtils.isEmpty(sha1) && dbFile.exists()) {
			Cursor cursor = null;
			LocalFile li = null;
			try {
				String where = SQLUtility.placeholderEquals("sha1");
				String[] whereArgs = new String[] { fileInfo.getSha1() };
				cursor = dbHelper.queryRows("localInfo", null, where,
						whereArgs, null, null, null);
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					LocalFile li2 = new LocalFile(cursor);
					if(checkFileStatus(li2) == 0) {
						li = li2;
						break;
					}
					scheduleCheck(li2, null);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				Log.w(TAG, "Meet exception when find from DB.", e);
			} finally {
				MoreCloseables.closeQuietly(TAG, cursor);
			}
			if (li != null) {
				String path = li.getPath();
				fileInfo.setPath(path);
				return;
			}
		}
		String remote = fileInfo.getRemote();
		if (TextUtils.isEmpty(remote)) {
			fileInfo.setPath((String) null);
			return;
		}
		
		File file = findFile(remote);
		LocalFile li = findLocalFile(remote);
		if (file == null && li != null) {
			file = new File(li.getPath());
			if (!file.exists() || file.isDirectory())
				file = null;
		}

		if (file == null) {
			fileInfo.setPath((String) null);
			fileInfo.setSha1(null);
			return;
		}

		if (li == null) {
			li = new LocalFile();
			li.setRemote(remote);
		}
		li.setPath(file.getAbsolutePath());

		int checkState = checkFileStatus(li);
		// Without a caller SHA-1, the path is always reported, but the stored hash only when the
		// row is current.
		if (TextUtils.isEmpty(sha1)) {
			if (!li.needCommitChange() && checkState == 0) {
				fileInfo.setSha1(li.getSha1());
			}
			fileInfo.setPath(file.getAbsolutePath());
			return;
		}

		String lSha1 = li.getSha1();
		// A stale or hashless row is re-hashed and saved, and the path is set only if the new hash
		// equals the caller's.
		if (li.needCommitChange() || checkState == 1
				|| TextUtils.isEmpty(lSha1)) {
			lSha1 = Encode.sha1(file);
			li.setSha1(lSha1);
			li.setSize(file.length());
			li.setModTime(file.lastModified());
			li.commitChange(dbHelper);
			fileCache.put(li.getRemote(), li);

			if (TextUtils.equals(lSha1, sha1)) {
				fileInfo.setPath(file.getAbsolutePath());
				return;
			}
		}
	}

	private void registerPath(String remote, String path) {
		// A repeated remote is appended to the list again while the map keeps only the newest
		// path; unregisterPath's removeAll drops every copy.
		remotePaths.add(remote);
		remoteToPath.put(remote, path);
	}

	private void unregisterPath(String path) {
		// Links are matched on their local folder. They are collected first and removed after the
		// loop, because removing inside the for-each would throw ConcurrentModificationException.
		ArrayList<String> needRemove = new ArrayList<String>();
		for (String prefix : remotePaths) {
			if (TextUtils.equals(path, remoteToPath.get(prefix))) {
				remoteToPath.remove(prefix);
				needRemove.add(prefix);
			}
		}
		remotePaths.removeAll(needRemove);
	}

	public boolean canClean(boolean exMode) {
		boolean can = true;

		// A null listing, for example when rootDir is missing, yields true. In exMode any listing
		// yields false; otherwise every entry except the database file must pass
		// FileUtils.canDelete.
		File[] subs = rootDir.listFiles();
		if (subs != null) {
			if (!exMode) {
				// 每个文件都要检查，不提前退出
				for (File file : subs) {
					if (dbFile.equals(file)) {
						continue;
					}

					if (FileUtils.canDelete(file)) {
						continue;
					}

					can = false;
				}
			} else
				can = false;
		}
		return can;
	}
}

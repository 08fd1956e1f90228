/*
 * Keeps one thumbnail file per key in a single directory and bounds the directory by file count
 * and total bytes. Each file is named as a 40-character key of lowercase letters or digits, then
 * "_width_height.tmp". load scans the directory once, either lazily from getCachedFile or through
 * scheduleLoad, and deletes files whose names don't fit. putThumb moves a file in and registers
 * it, and that can queue a trim. fileNames maps each key to its file name, and recentKeys orders
 * keys from least to most recently used.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class ThumbStore {

	/**
	 * This is null when no looper is given; loads and trims then run inline on the calling thread.
	 */
	private final ThumbStore$ThumbStoreHandler handler;
	private final TreeMap<String, String> fileNames;
	private final ArrayList<String> recentKeys;
	private final File rootDir;

	/**
	 * These are volatile because setLimits writes them without the lock, and trim reads each of
	 * them once into a local.
	 */
	private volatile int maxCount;
	private volatile long maxSize;

	private int fileCount;
	private long totalSize;
	private boolean scanned = false;

	ThumbStore(Context context, Looper looper, File root, int maxCount, long maxSize) {
		if (root == null)
			throw new NullPointerException("Root of ThumbStore can't be NULL.");
		this.rootDir = root;
		this.handler = looper == null ? null : new ThumbStore$ThumbStoreHandler(this, looper);
		this.maxCount = maxCount;
		this.maxSize = maxSize;
		fileNames = new TreeMap<String, String>();
		recentKeys = new ArrayList<String>();
	}

	public void scheduleLoad() {
		postTask(new Runnable() {

			@Override
			public void run() {
				load();
			}
		}, true);
	}

	public void setLimits(int maxCount, long maxSize) {
		this.maxCount = maxCount;
		this.maxSize = maxSize;
	}

	/**
	 * Triggers the first directory scan if needed. It returns null when the key is unknown or the
	 * file is no longer a readable regular file. With touch set, it refreshes the file's
	 * modification time and moves the key to the most-recent end of recentKeys.
	 */
	public synchronized File getCachedFile(String key, boolean touch) {
		if (!scanned)
			load();
		String name = fileNames.get(key);
		if (TextUtils.isEmpty(name))
			return null;
		File ret = new File(rootDir, name);
		if (!ret.exists() || !ret.isFile() || !ret.canRead())
			ret = null;
		if (ret != null && touch) {
			touch(ret);
			recentKeys.remove(key);
			recentKeys.add(key);
		}
		return ret;
	}

	public File putThumb(String key, int width, int height, File thumb) {
		if (TextUtils.isEmpty(key) || thumb == null || !thumb.exists()
				|| !thumb.isFile() || !thumb.canRead()) {
			return null;
		}
		// Negative sizes become 0. registerFile treats a stored side of 0 as unbounded when it
		// compares sizes.
		width = Math.max(width, 0);
		height = Math.max(height, 0);
		// The name carries the key and the size, and registerFile parses them back out. For
		// example, key "k…" at 120x90 becomes "k…_120_90.tmp".
		File tempFile = new File(rootDir, String.format("%s_%d_%d.tmp", key,
				width, height));
		// Any leftover file with the same name is removed before the move.
		FileUtils.deleteFile(tempFile);

		boolean done = FileUtils.moveFile(thumb, tempFile);

		if (done) {
			registerFile(tempFile, false);
			// An equal or larger stored thumb is kept in place of the new one.
			if (!tempFile.exists())
				tempFile = getCachedFile(key, false);
		} else
			tempFile = null;
		return tempFile;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public synchronized void clear() {
		File[] childs = rootDir.listFiles();
		if (childs != null) {
			for (File child : childs) {
				FileUtils.deleteFile(child);
			}
			// The state is reset only if the directory could be listed.
			resetState();
		}
	}

	private void resetState() {
		scanned = false;
		totalSize = 0;
		fileCount = 0;
		fileNames.clear();
		recentKeys.clear();
	}

	public synchronized void reset() {
		resetState();
	}

	/**
	 * If there is no handler, or posting fails, the task runs synchronously. now places it ahead
	 * of queued messages.
	 */
	private void postTask(Runnable run, boolean now) {
		if (run == null)
			return;
		boolean posted = false;
		if (handler != null) {
			posted = now ? handler.postAtFrontOfQueue(run) : handler.post(run);
		}
		if (!posted)
			run.run();
	}

	/**
	 * Files are sorted newest first, and each key is inserted at index 0. After the scan, the
	 * oldest file's key is therefore at the front of recentKeys, where eviction starts.
	 */
	final synchronized void load() {
		if (scanned)
			return;
		totalSize = 0;
		fileCount = 0;
		fileNames.clear();
		recentKeys.clear();

		File[] childs = rootDir.listFiles();
		if (childs != null) {
			Arrays.sort(childs, fileTimeComparator);
			for (File child : childs) {
				File delete = registerFile(child, true);
				if (delete != null)
					FileUtils.deleteFile(delete);
			}
		}
		scanned = true;
	}

	// Returns a file that doesn't belong in the store and should be deleted, else null.
	private synchronized File registerFile(File file, boolean loading) {
		// A missing file, or one outside rootDir, is ignored rather than returned for deletion.
		if (file == null || !file.exists() || !rootDir.equals(file.getParentFile()))
			return null;
		if (file.length() <= 0 || !file.isFile())
			return file;
		String newName = file.getName();
		if (!Pattern.matches("[a-z0-9]{40}_[\\d]+_[\\d]+.tmp", newName))
			return file;

		// For example, "<key>_120_90.tmp" loses ".tmp" and splits into the key, "120" and "90".
		String[] param = newName.substring(0, newName.length() - 4).split("_");
		String oldName = fileNames.put(param[0], newName);
		if (oldName != null)
			recentKeys.remove(param[0]);
		if (loading) {
			recentKeys.add(0, param[0]);
		} else
			recentKeys.add(param[0]);
		// Registering a name that is already mapped leaves the counters unchanged.
		if (TextUtils.equals(oldName, newName))
			return null;
		if (!TextUtils.isEmpty(oldName)) {
			int newWidth = Integer.parseInt(param[1]);
			int newHeight = Integer.parseInt(param[2]);
			File oldFile = new File(rootDir, oldName);

			param = oldName.substring(0, oldName.length() - 4).split("_");
			int oldWidth = Integer.parseInt(param[1]);
			int oldHeight = Integer.parseInt(param[2]);

			// Keep the existing thumb when it is at least as large as the new one.
			if ((oldWidth >= newWidth || oldWidth <= 0)
					&& (oldHeight >= newHeight || oldHeight <= 0)) {
				// The put above replaced the mapping, so the old name is restored. For example, an
				// old 200x150 file beats a new 120x90 one, which is then deleted.
				fileNames.put(param[0], oldName);
				file.delete();
				return null;
			}

			// Otherwise the old file's bytes and count are removed before the new file is added.
			totalSize -= oldFile.length();
			fileCount -= 1;
			oldFile.delete();
		}
		totalSize += file.length();
		fileCount += 1;

		// During load, modification times are left alone so the sort order stays true, and no trim
		// is queued.
		if (!loading) {
			touch(file);
			scheduleTrim();
		}
		return null;
	}

	private void touch(File file) {
		if (file.exists())
			file.setLastModified(System.currentTimeMillis());
	}

	private void scheduleTrim() {
		boolean posted = false;
		if (handler != null)
			posted = handler.sendEmptyMessage(ThumbStore$ThumbStoreHandler.MSG_TRIM);
		if (!posted)
			trim();
	}

	/**
	 * Trims once either limit is exceeded, down to three quarters of it. For example, maxCount 100
	 * with 101 files gives a target of 75. Least-recently-used keys are evicted first, and
	 * trimFiles then handles anything left over on disk.
	 */
	final synchronized void trim() {
		int count = this.maxCount;
		long size = this.maxSize;

		if ((count > 0 && fileCount > count) || (size > 0 && totalSize > size)) {
			// A limit of zero or below switches that check off; the maximum value makes it
			// unreachable.
			int targetCount = count <= 0 ? Integer.MAX_VALUE : count / 4 * 3;
			long targetSize = size <= 0 ? Long.MAX_VALUE : size / 4 * 3;

			evictUntil(targetCount, targetSize);

			if (fileCount > targetCount || totalSize > targetSize)
				trimFiles(targetCount, targetSize);
		}
	}

	/**
	 * Returns false only when nothing is left to evict. A key whose file has already vanished
	 * still counts as progress.
	 */
	private boolean evictOne() {
		if (recentKeys.isEmpty() || fileNames.isEmpty())
			return false;
		String key = recentKeys.remove(0);
		String value = fileNames.remove(key);
		if (!TextUtils.isEmpty(value)) {
			File target = new File(rootDir, value);
			if (target.exists()) {
				fileCount = Math.max(0, fileCount - 1);
				totalSize = Math.max(0, totalSize - target.length());
				FileUtils.deleteFile(target);
			}
		}
		return true;
	}

	private void evictUntil(int targetCount, long targetSize){
		while (fileCount > targetCount || totalSize > targetSize) {
			if (!evictOne())
				break;
		}
	}

	/**
	 * Rebuilds both counters from the files actually on disk and deletes the oldest files until
	 * both targets are met.
	 */
	private void trimFiles(int targetCount, long targetSize) {
		File[] files = rootDir.listFiles();
		if (files == null) {
			totalSize = 0;
			fileCount = 0;
			return;
		}

		Arrays.sort(files, fileTimeComparator);

		long sum = 0;
		for (File file : files) {
			sum += file == null ? 0 : file.length();
		}

		// Files are sorted newest first, so the oldest are removed from the end.
		int count = files.length;
		while (count > 0 && (sum > targetSize || count > targetCount)) {
			count -= 1;
			File file = files[count];
			sum -= file == null ? 0 : file.length();
			file.delete();
		}

		totalSize = Math.max(0, sum);
		fileCount = Math.max(0, count);
	}

	private static final Comparator<File> fileTimeComparator = new ThumbStore$1();
}

/*
 * Holds the device's media buckets, each mapped to its media units, and serves the picker screens
 * from that map. getBuckets sorts the keys once and caches the list, which grid views index by
 * position. findBucketsUnder and getPathsForBuckets convert between directories and buckets using
 * the parent directory of each bucket's first unit. Thumbnails load on a four-thread pool and are
 * delivered through the main handler, with soft references holding decoded bitmaps. The executor,
 * bitmap map and sorted list are transient and are rebuilt lazily when the object is used after
 * deserialization.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.BitmapCache;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.MediaUnit;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaFilesData implements Serializable {

	/**
	 * Static, so one lookup by getDcimPath serves every instance.
	 */
	private static String dcimPath = null;

	public HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> groupedItems;
	private int mType;

	private transient ExecutorService executor;
	transient ConcurrentHashMap<MediaFileRetriever.MediaUnit, Reference<Bitmap>> bitmapRefs;

	/**
	 * Null until getBuckets first succeeds and never reset, so later changes to groupedItems do
	 * not reorder it.
	 */
	private transient ArrayList<MediaFileRetriever.BucketInfo> sortedBuckets = null;

	/**
	 * Size requested for the direct decode that loadBitmapAsync uses when the retriever returns no
	 * thumbnail.
	 */
	final static transient BitmapCache.DecodeOptions thumbnailOptions = new BitmapCache.DecodeOptions(120, 120);
	
	public MediaFilesData() {
		initBitmapMap();
		ensureExecutor();
	}

	final void initBitmapMap() {
		if (bitmapRefs == null) {
			bitmapRefs = new ConcurrentHashMap<MediaUnit, Reference<Bitmap>>();
		}
	}
	
	private void ensureExecutor() {
		// A shut-down pool is replaced rather than reused, so loadBitmapAsync still works after
		// shutdownExecutor.
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newFixedThreadPool(4);
		}
	}
	
	public MediaFilesData(int type, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> groupedItems) {
		this();
		this.mType = type;
		this.groupedItems = groupedItems;
	}
	
	public int getType() {
		return mType;
	}
	
	/**
	 * Returns null while groupedItems is null; sorting is then attempted again on the next call.
	 */
	public ArrayList<MediaFileRetriever.BucketInfo> getBuckets() {
		if (sortedBuckets != null) {
			return sortedBuckets;
		}
		if (groupedItems != null) {
			sortedBuckets = sortBuckets(new ArrayList<BucketInfo>(groupedItems.keySet()));
		}
		return sortedBuckets;
	}

	// DCIM buckets come first, the rest is ordered by path
	private ArrayList<BucketInfo> sortBuckets(ArrayList<BucketInfo> buckets) {
		// Sorts the given list in place and returns that same instance.
		Collections.sort(buckets, new Comparator<BucketInfo>() {
			@Override
			public int compare(BucketInfo lhs, BucketInfo rhs) {
				boolean dcim0 = isInDcim(lhs);
				boolean dcim1 = isInDcim(rhs);
				
				// A DCIM bucket sorts before any non-DCIM bucket whatever its path; two buckets on
				// the same side then compare by parent-directory string.
				if (dcim0 != dcim1) {
					return dcim0 ? -1 : 1;
				}
				
				String s0 = getBucketPath(lhs);
				String s1 = getBucketPath(rhs);
				
				// Falls back to the bucket name so the comparison can proceed when a bucket has no
				// usable first path.
				if (s0 == null) {
					// unexpected case
					MyLog.e("unexpected case : path cannot be figured out %s", lhs);
					s0 = lhs.name;
				}
				
				if (s1 == null) {
					// unexpected case
					MyLog.e("unexpected case : path cannot be figured out %s", rhs);
					s1 = rhs.name;
				}
				
				return s0.compareTo(s1);
			}
			
		});		
		return buckets;
	}
	
	public boolean isInDcim(BucketInfo info) {
		String path = getBucketPath(info);
		// Prefix match on strings: for example a parent directory of DCIM/Camera under the DCIM
		// absolute path counts as in DCIM.
		return path != null && path.startsWith(getDcimPath());
	}
	
	public static String getDcimPath() {
		if (dcimPath != null) {
			return dcimPath;
		}
		// Uses the public DCIM directory on external storage; the path is cached even if that
		// directory does not exist or is unreadable.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		L.log("directory DCIM is %s, exists %b, can read %b", dcim, dcim.exists(), dcim.canRead());
		dcimPath = dcim.getAbsolutePath();
		return dcimPath;
	}
	
	// for each directory, picks the first bucket whose first item lies under it
	public ArrayList<BucketInfo> findBucketsUnder(List<String> directories) {
		// Returns null, not an empty list, when either the directories or the grouped data are
		// empty.
		if (ContainerUtil.isEmpty(directories) || ContainerUtil.isMapEmpty(groupedItems)) {
			MyLog.log("empty input directories");
			return null;
		}
		ArrayList<MediaFileRetriever.BucketInfo> selectedBuckets = new ArrayList<MediaFileRetriever.BucketInfo>();
		ArrayList<BucketInfo> buckets = getBuckets();
		BucketInfo matched = null;
		// Each directory adds at most one bucket: the first in sorted order whose first unit lies
		// under it, so DCIM buckets win when several match. Two directories can add the same
		// bucket.
		for (String  dir : directories) {
			matched = null; 
			for (MediaFileRetriever.BucketInfo db : buckets) {
				ArrayList<MediaFileRetriever.MediaUnit> items = groupedItems.get(db);
				if (!ContainerUtil.isNotEmpty(items)) {
					continue;
				}
				MediaFileRetriever.MediaUnit unit = items.get(0);
				
				String path = new File(unit.path).getAbsolutePath();
				String base = new File(dir).getAbsolutePath();
				// The trailing separator makes /a/b match /a/b/x.jpg but not /a/bc/x.jpg.
				if (!base.endsWith(File.separator)) {
					base += File.separator;
				}
				if (path.startsWith(base)) {
					matched = db; 
					break;
				}
			}
			if (matched != null) {
				selectedBuckets.add(matched); 
			}
		}
		return selectedBuckets;
	}

	/**
	 * Returns null for empty input. Buckets with no units or an empty first path are skipped, so
	 * the result can be shorter than the input.
	 */
	public ArrayList<String> getPathsForBuckets(List<BucketInfo> buckets) {
		if (ContainerUtil.isEmpty(buckets)) {
			return null;
		}
		ArrayList<String> paths = new ArrayList<String>();
		for (MediaFileRetriever.BucketInfo db : buckets) {
			ArrayList<MediaFileRetriever.MediaUnit> items = groupedItems.get(db);
			if (!ContainerUtil.isEmpty(items)) {
				String path = items.get(0).path;
				if (!ContainerUtil.isTextEmpty(path)) {
					paths.add(FileUtil.getParentPath(path));
				}
			}
		}
		return paths;
	}
	
	/**
	 * Derives the bucket's directory from its first unit only; null when the bucket has no units
	 * or that unit's path is empty.
	 */
	public String getBucketPath(BucketInfo db) {
		ArrayList<MediaFileRetriever.MediaUnit> items = groupedItems.get(db);
		if (ContainerUtil.isNotEmpty(items)) {
			String path = items.get(0).path;
			if (!ContainerUtil.isTextEmpty(path)) {
				return FileUtil.getParentPath(path);
			}
		}
		return null;
	}
	
	/**
	 * Queued loads still finish, but new loads need loadBitmapAsync to recreate the pool.
	 */
	public void shutdownExecutor() {
		if (executor != null) {
			executor.shutdown();
		}
	}

	/**
	 * Checks the shared BitmapCache by path first, then this object's soft-reference map; null if
	 * that reference has been cleared.
	 */
	public Bitmap getCachedBitmap(MediaUnit unit) {
		Bitmap bitmap = BitmapCache.getInstance().getCachedBitmap(unit.path);
		if (bitmap != null) {
			return bitmap;
		}
		initBitmapMap();
		Reference<Bitmap> bm = bitmapRefs.get(unit);
		bitmap = bm == null ? null : bm.get();
		return bitmap;
	}

	public void loadBitmapAsync(final Context context, int type, final MediaUnit unit, final boolean useDiskCache, final OnBitmapResult callback) {
		final int resultType;
		// Any type other than 1 or 2 is resolved by extension. For example, type 3 with a listed
		// image extension becomes 1; anything else becomes 2.
		if (type != 1 && type != 2) {
			boolean isImage = MediaFileRetriever.imageExtensions.contains(FileUtil.getExtension(unit.path));
			resultType = isImage ? 1 : 2;
		} else {
			resultType = type;
		}
		Runnable task = new Runnable() {

			@Override
			public void run() {
				MediaFileRetriever re = new MediaFileRetriever();
				// Runs on a pool thread. The retriever's thumbnail is tried first, and a direct
				// 120x120 decode only when that returns null.
				final Bitmap cache = getCachedBitmap(unit);
				Bitmap bitmap = cache;
				if (cache == null) {
					bitmap = re.getThumbnail(context, resultType, unit, useDiskCache);
					if (bitmap == null) {
						bitmap = BitmapCache.getInstance().loadBitmap(unit.path, thumbnailOptions);
					}
					if (bitmap != null) {
						initBitmapMap();				
						// Only successful loads are remembered, so a unit that failed is tried
						// again on its next request.
						bitmapRefs.put(unit, new SoftReference<Bitmap>(bitmap));
					}
				}
				final Bitmap loaded = bitmap;
				
				// The callback runs on the main thread and is invoked even when loaded is null.
				HandlerManager.getMainHandler().post(new Runnable() {

					@Override
					public void run() {
						callback.onBitmapLoaded(unit, loaded);
					}
					
				});
				
			}
			
		};

		ensureExecutor();
		executor.submit(task);
	}
	
	public static interface OnBitmapResult {
		
		public void onBitmapLoaded(MediaUnit unit, Bitmap b);
		
	}

}

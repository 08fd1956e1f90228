/*
 * Holds media files grouped by bucket, plus a separate video list, and lists the buckets with
 * those under DCIM first. It also maps buckets to directories and files, and loads thumbnails in
 * the background. The grouped and video data are serialized, while the bucket order, thumbnail
 * cache and thread pool are transient and created when first needed. loadBitmap looks first in the
 * shared BitmapCache, then in this object's soft-reference cache, then builds a thumbnail on a
 * four-thread pool and posts the result to the main thread. shutdown stops the pool, and a later
 * loadBitmap starts a new one.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.BitmapCache;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;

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

    private static final long serialVersionUID = 1006585588845738212L;

    /**
     * Size used for the fallback decode when the retriever returns no thumbnail.
     */
    private static final
    transient
    BitmapCache.ImageSize THUMBNAIL_SIZE = new BitmapCache.ImageSize(120, 120);

    public HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> groupedItems;
    public ArrayList<MediaFileRetriever.MediaUnit> allVideoItems;
    private int mType;
    /**
     * Built on the first getBuckets call and never rebuilt, so buckets added to groupedItems after
     * that call do not show up.
     */
    private transient ArrayList<MediaFileRetriever.BucketInfo> bucketCache;
    /**
     * Soft references let the system reclaim thumbnails under memory pressure; a cleared reference
     * reads as a cache miss.
     */
    private transient ConcurrentHashMap<MediaFileRetriever.MediaUnit, Reference<Bitmap>> bitmapCache;
    private transient ExecutorService executor;
    /**
     * Static, so the DCIM directory is resolved once and shared by all instances.
     */
    private static String dcimPath;

    /**
     * Only this constructor creates the cache and the pool up front. The other constructors, and
     * deserialization, leave them null, and getCachedBitmap and loadBitmap then create them on
     * demand.
     */
    public MediaFilesData() {
        bucketCache = null;
        initBitmapCache();
        ensureExecutor();
    }

    public MediaFilesData(int type, ArrayList<MediaFileRetriever.MediaUnit> videoItems,
                          HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> groupedPhotoItems) {
        mType = type;
        allVideoItems = videoItems;
        groupedItems = groupedPhotoItems;
        bucketCache = null;

    }

    public MediaFilesData(int type, HashMap<MediaFileRetriever.BucketInfo, ArrayList<MediaFileRetriever.MediaUnit>> groupedPhotoItems) {
        mType = type;
        groupedItems = groupedPhotoItems;
        bucketCache = null;
    }

    /**
     * synchronized so that two pool threads arriving at once create only one map.
     */
    private synchronized void initBitmapCache() {
        if (bitmapCache == null) {
            bitmapCache = new ConcurrentHashMap<MediaFileRetriever.MediaUnit, Reference<Bitmap>>();
        }
    }

    private void ensureExecutor() {
        // Also replaces a pool that shutdown() has stopped, so loading can resume after shutdown.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    public int getMediaType() {
        return mType;
    }

    /**
     * Returns null while groupedItems is null, and keeps returning the first sorted list after
     * that.
     */
    public ArrayList<MediaFileRetriever.BucketInfo> getBuckets() {
        if (bucketCache == null && groupedItems != null) {
            bucketCache = sortBuckets(new ArrayList<MediaFileRetriever.BucketInfo>(groupedItems.keySet()));
        }
        return bucketCache;
    }

    // buckets under DCIM come first, then ordered by directory path
    private ArrayList<MediaFileRetriever.BucketInfo> sortBuckets(ArrayList<MediaFileRetriever.BucketInfo> bucketInfos) {
        Collections.sort(bucketInfos, new Comparator<MediaFileRetriever.BucketInfo>() {
            @Override
            public int compare(MediaFileRetriever.BucketInfo lhs, MediaFileRetriever.BucketInfo rhs) {
                boolean lhsInDCIM = isInDcim(lhs);
                boolean rhsInDCIM = isInDcim(rhs);
                if (lhsInDCIM != rhsInDCIM) {
                    return lhsInDCIM ? -1 : 1;
                } else {
                    String lhsPath = getBucketPath(lhs);
                    String rhsPath = getBucketPath(rhs);
                    if (lhsPath == null) {
                        RouterLog.error("unexpected case : path cannot be figured out %s", lhs);
                        lhsPath = lhs.name;
                    }
                    if (rhsPath == null) {
                        RouterLog.error("unexpected case : path cannot be figured out %s", rhs);
                        rhsPath = rhs.name;
                    }
                    return lhsPath.compareTo(rhsPath);
                }
            }
        });
        return bucketInfos;
    }

    public boolean isInDcim(MediaFileRetriever.BucketInfo bucket) {
        String dir = getBucketPath(bucket);
        // A prefix test: a directory such as the DCIM path plus "/Camera" counts, and a null path
        // never does.
        return dir != null && dir.startsWith(getDcimPath());
    }

    public static String getDcimPath() {
        if (dcimPath != null) {
            return dcimPath;
        }
        dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        return dcimPath;
    }

    /**
     * Returns null if either input is empty. Otherwise, for each directory in order, it takes the
     * first bucket in sorted order whose first file's parent equals that directory exactly.
     * Directories with no match are skipped, so the result can be shorter than the input.
     */
    public ArrayList<MediaFileRetriever.BucketInfo> findBucketsByDirs(List<String> directories) {
        if (CollectionUtils.isEmpty(directories) || CollectionUtils.isEmpty(groupedItems)) {
            RouterLog.info("empty input directories");
            return null;
        }
        ArrayList<MediaFileRetriever.BucketInfo> result = new ArrayList<MediaFileRetriever.BucketInfo>();

        ArrayList<MediaFileRetriever.BucketInfo> allBuckets = getBuckets();
        for (String directory : directories) {

            MediaFileRetriever.BucketInfo bucket = null;
            for (MediaFileRetriever.BucketInfo item : allBuckets) {
                ArrayList<MediaFileRetriever.MediaUnit> unitsInBucket = groupedItems.get(item);
                if (CollectionUtils.isNotEmpty(unitsInBucket)) {
                    String dir = new File(unitsInBucket.get(0).path).getParent();
                    if (dir.equals(directory)) {
                        bucket = item;
                        break;
                    }
                }
            }
            if (bucket != null) {
                result.add(bucket);
            }
        }
        return result;
    }

    /**
     * Unlike findBucketsByDirs and getFirstPaths, an empty input gives an empty list here rather
     * than null; buckets with no units add nothing.
     */
    public ArrayList<MediaFileRetriever.MediaUnit> getUnitsOf(List<MediaFileRetriever.BucketInfo> buckets) {
        ArrayList<MediaFileRetriever.MediaUnit> result = new ArrayList<MediaFileRetriever.MediaUnit>();
        if (CollectionUtils.isEmpty(buckets)) {
            return result;
        }
        for (MediaFileRetriever.BucketInfo bucket : buckets) {
            ArrayList<MediaFileRetriever.MediaUnit> units = groupedItems.get(bucket);
            if (CollectionUtils.isEmpty(units)) {
                continue;
            }
            result.addAll(units);
        }
        return result;
    }

    /**
     * Gives one parent directory per bucket, in input order, skipping buckets that have no units
     * or whose first unit has an empty path.
     */
    public ArrayList<String> getFirstPaths(List<MediaFileRetriever.BucketInfo> buckets) {
        if (CollectionUtils.isEmpty(buckets)) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        for (MediaFileRetriever.BucketInfo bucket : buckets) {
            ArrayList<MediaFileRetriever.MediaUnit> units = groupedItems.get(bucket);
            if (CollectionUtils.isEmpty(units)) {
                continue;
            }
            String path = units.get(0).path;
            if (CollectionUtils.isEmpty(path)) {
                continue;
            }
            result.add(FileUtils.getParentPath(path));
        }
        return result;
    }

    /**
     * A bucket's directory is taken from its first unit alone. It is null when the bucket has no
     * units or that unit's path is empty.
     */
    public String getBucketPath(MediaFileRetriever.BucketInfo bucket) {
        ArrayList<MediaFileRetriever.MediaUnit> units = groupedItems.get(bucket);
        if (CollectionUtils.isNotEmpty(units)) {
            String path = units.get(0).path;
            if (!CollectionUtils.isEmpty(path)) {
                return FileUtils.getParentPath(path);
            }
        }
        return null;
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public Bitmap getCachedBitmap(MediaFileRetriever.MediaUnit unit) {
        // The shared BitmapCache, keyed by path, is checked before this object's cache, which is
        // keyed by unit.
        Bitmap bitmap = BitmapCache.getInstance().getCachedBitmap(unit.path);
        if (bitmap != null) {
            return bitmap;
        }
        initBitmapCache();
        Reference<Bitmap> reference = bitmapCache.get(unit);
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    public void loadBitmap(final Context context, final int type, final MediaFileRetriever.MediaUnit unit, final boolean forceCreate, final OnBitmapResult listener) {
        final int retrieveType;
        // types 1 and 2 are used as given, any other type is taken from the file extension
        if (type == 1 || type == 2) {
            retrieveType = type;
        } else {
            retrieveType = MediaFileRetriever.IMAGE_EXTENSIONS.contains(FileUtils.getLowerCaseExtension(unit.path)) ? 1 : 2;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final MediaFileRetriever retriever = new MediaFileRetriever();
                Bitmap bitmap = getCachedBitmap(unit);
                // On a cache miss it tries the retriever's thumbnail first, then decodes the file
                // at THUMBNAIL_SIZE.
                if (bitmap == null) {
                    bitmap = retriever.getThumbnail(context, retrieveType, unit, forceCreate);
                    if (bitmap == null) {
                        bitmap = BitmapCache.getInstance().loadBitmap(unit.path, MediaFilesData.THUMBNAIL_SIZE);
                    }
                    // Only successful loads are cached, so a failed load is tried again on the
                    // next call.
                    if (bitmap != null) {
                        initBitmapCache();
                        bitmapCache.put(unit, new SoftReference<Bitmap>(bitmap));
                    }
                }
                final Bitmap result = bitmap;
                // The listener always runs on the main thread, even when the bitmap is null, so it
                // must not be null.
                HandlerManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(unit, result);
                    }
                });
            }
        };
        // Needed because objects built by the other constructors or by deserialization start
        // without a pool.
        ensureExecutor();
        executor.submit(runnable);
    }

    public interface OnBitmapResult {
        void onResult(MediaFileRetriever.MediaUnit unit, Bitmap bitmap);
    }

}

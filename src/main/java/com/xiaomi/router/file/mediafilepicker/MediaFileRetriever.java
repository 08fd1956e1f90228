/*
 * Finds the device's images and videos through the MediaStore content providers, groups them into
 * buckets, and hands the result back through Android Handlers. Each load posts a query to
 * resultHandler's thread, which reads the internal and external URIs and keeps rows that pass the
 * path filter and point at non-empty files. It then sorts every bucket newest first and posts the
 * map to callbackHandler. retrieveAll runs both loads and merges their two maps into one TYPE_ALL
 * callback, and the bucket and file listeners are views over that merged map. The bucket registry
 * and the videos list are instance state shared by every query, and thumbnails come from
 * MediaStore or from the file itself.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.collection.SparseArrayCompat;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.BitmapUtils;
import com.xiaomi.router.common.util.CollectionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaFileRetriever {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_IMAGE_CODE = TYPE_IMAGE;
    public static final int TYPE_VIDEO_CODE = TYPE_VIDEO;

    /**
     * Entries are compared with the lower-cased extension from FileUtils, so they must stay lower
     * case.
     */
    public static final Set<String> VIDEO_EXTENSIONS = new HashSet<String>() {{
        add("rmvb");
        add("swf");
        add("wmv");
        add("mpeg");
        add("mp4");
        add("mov");
        add("mkv");
        add("flv");
        add("avi");
        add("asf");
        add("3gp");
        add("wmvhd");
        add("mpg");
        add("3g2");
        add("rm");
        add("qt");
        add("mod");
    }};

    public static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>() {{
        add("jpg");
        add("jpeg");
        add("tiff");
        add("png");
    }};

    /**
     * Built at class init from the two sets declared above it, which are filled first because
     * static initializers run in text order.
     */
    public static final Set<String> MEDIA_EXTENSIONS = new HashSet<String>() {{
        addAll(VIDEO_EXTENSIONS);
        addAll(IMAGE_EXTENSIONS);
    }};

    public static final Set<String> imageExtensions = IMAGE_EXTENSIONS;
    public static final Set<String> mediaExtensions = MEDIA_EXTENSIONS;

    private static final PathFilter ACCEPT_ALL = new PathFilter() {
        @Override
        public boolean accept(String obj) {
            return true;
        }
    };

    private static final PathFilter VIDEO_FILTER = new PathFilter() {
        @Override
        public boolean accept(String obj) {
            String ext = FileUtils.getLowerCaseExtension(obj);
            return VIDEO_EXTENSIONS.contains(ext);
        }
    };

    /**
     * Read at the moment loadImages or loadVideos is called, so a later setFilter does not change
     * a query already queued.
     */
    private PathFilter filter = ACCEPT_ALL;

    /**
     * Holds each video unit added by queryUri during a video query. loadVideos empties it first,
     * and getVideos hands out this same list.
     */
    private final ArrayList<MediaUnit> videos = new ArrayList<>();

    /**
     * Maps a bucket id to the one BucketInfo object kept for it. Image and video queries share it,
     * so both counts land on the same object. retrieveAll clears it at its start.
     */
    private final SparseArrayCompat<BucketInfo> buckets = new SparseArrayCompat<>();

    public ArrayList<MediaUnit> getVideos() {
        return videos;
    }

    public interface PathFilter {
        boolean accept(String path);
    }

    public interface FileFilter extends PathFilter {
    }

    public interface FileFilter2 extends PathFilter {
    }

    public interface RetrieveListener extends RetrieveCallback {
    }

    public interface OnRetrieveResultListener {
        void onRetrieveResult(int resultCode, HashMap<BucketInfo, ArrayList<MediaUnit>> result);
    }

    /**
     * A null listener yields a null callback, which queryAsync and retrieveAll both check before
     * posting a result.
     */
    private static RetrieveCallback toCallback(final OnRetrieveResultListener listener) {
        return listener == null ? null : new RetrieveCallback() {
            @Override
            public void onResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> buckets) {
                listener.onRetrieveResult(type, buckets);
            }
        };
    }

    /**
     * Unlike Objects.equals, two nulls compare as not equal, so a MediaUnit with a null path is
     * equal only to itself.
     */
    public static boolean equalsSafe(String s1, String s2) {
        if ((s1 == null) || (s2 == null)) {
            return false;
        }

        return s1.equals(s2);
    }

    public static class MediaUnit implements Serializable {
        public int id;
        public int type;
        public String path;

        public MediaUnit(int id, String path) {
            this.id = id;
            this.path = path;
        }

        public MediaUnit(int id, int type, String path) {
            this.id = id;
            this.path = path;
            this.type = type;
        }

        @Override
        public String toString() {
            return String.format("id %d, path %s", id, path);
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o == this) {
                return true;
            }

            if (!(o instanceof MediaUnit)) {
                return false;
            }

            MediaUnit m = (MediaUnit) o;
            // Both the id and a non-null, equal path are required.
            return (id == m.id) && equalsSafe(path, m.path);
        }

        /**
         * Consistent with equals, because equal units always share an id.
         */
        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * Keyed only by id: equals and hashCode ignore the name, so two objects with the same id and
     * different names act as one map key. queryUri fills in the counts.
     */
    public static class BucketInfo implements Serializable {
        public String id;
        public String name;
        public int imageCount;
        public int videoCount;

        public static final String INVALID_ID = "-1";

        public BucketInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o == this) {
                return true;
            }

            if (!(o instanceof BucketInfo)) {
                return false;
            }

            BucketInfo other = (BucketInfo) o;
            return equalsSafe(id, other.id);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 13;
            // For id "5": 31*13 = 403, plus "5".hashCode() = 53, gives 456. A null id gives 403.
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }
    }

    public static boolean isMediaFile(String path) {
        return MEDIA_EXTENSIONS.contains(FileUtils.getLowerCaseExtension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXTENSIONS.contains(FileUtils.getLowerCaseExtension(path));
    }

    public static boolean isVideo(String path) {
        return isVideoFile(path);
    }

    public static boolean isSupportedFile(String path) {
        return isMediaFile(path);
    }

    public void setFileFilter(PathFilter filter) {
        setFilter(filter);
    }

    public void retrieveImages(Context context, Handler resultHandler, Handler callbackHandler,
        OnRetrieveResultListener listener) {
        loadImages(context, resultHandler, callbackHandler, toCallback(listener));
    }

    public void retrieveVideos(Context context, Handler resultHandler, Handler callbackHandler,
        OnRetrieveResultListener listener) {
        loadVideos(context, resultHandler, callbackHandler, toCallback(listener));
    }

    public void retrieveAllMedia(Context context, Handler resultHandler, Handler callbackHandler,
        OnRetrieveResultListener listener) {
        retrieveAll(context, resultHandler, callbackHandler, toCallback(listener));
    }

    public void retrieve(Context context, Handler resultHandler, Handler callbackHandler,
        OnRetrieveResultListener listener) {
        retrieveAllMedia(context, resultHandler, callbackHandler, listener);
    }

    /**
     * Null resets to accept-all, so filter is never null where loadImages and loadVideos read it.
     */
    public void setFilter(PathFilter filter) {
        if (filter == null) {
            this.filter = ACCEPT_ALL;
        } else {
            this.filter = filter;
        }
    }

    public interface OnBucketsRetrievedListener {
        void onBucketsRetrieved(List<BucketInfo> bucketInfos, int total, Cursor cursor);
    }

    public interface OnMediaFilesRetrievedListener {
        void onFilesRetrieved(List paths, int count, Cursor cursor);
    }

    /**
     * The buckets of all media passing the filter, and the number of files in them. No cursor is
     * kept open, so the listener gets null for it. Called on callbackHandler.
     */
    public void retrieveBuckets(Context context, Handler resultHandler, Handler callbackHandler,
        final OnBucketsRetrievedListener listener) {
        retrieveAll(context, resultHandler, callbackHandler, new RetrieveCallback() {
            @Override
            public void onResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> result) {
                // A null result gives the listener an empty list and a total of 0. Otherwise total
                // is the sum of every bucket's list size.
                List<BucketInfo> infos = new ArrayList<>();
                int total = 0;
                if (result != null) {
                    for (Map.Entry<BucketInfo, ArrayList<MediaUnit>> entry : result.entrySet()) {
                        infos.add(entry.getKey());
                        total += CollectionUtils.size(entry.getValue());
                    }
                }
                listener.onBucketsRetrieved(infos, total, null);
            }
        });
    }

    /**
     * The paths of all media passing the filter, and their count. Called on callbackHandler with a
     * null cursor.
     */
    public void retrieveFiles(Context context, Handler resultHandler, Handler callbackHandler,
        final OnMediaFilesRetrievedListener listener) {
        retrieveAll(context, resultHandler, callbackHandler, new RetrieveCallback() {
            @Override
            public void onResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> result) {
                List<String> paths = new ArrayList<>();
                if (result != null) {
                    // Paths follow the HashMap's bucket order, which is not fixed, and then each
                    // bucket's own newest-first order.
                    for (ArrayList<MediaUnit> units : result.values()) {
                        for (MediaUnit unit : units) {
                            paths.add(unit.path);
                        }
                    }
                }
                listener.onFilesRetrieved(paths, paths.size(), null);
            }
        });
    }

    public interface RetrieveCallback {
        void onResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> buckets);
    }

    public interface ThumbnailCallback {
        void onThumbnail(int id, Bitmap thumbnail);
    }

    public void retrieveAll(final Context context, final Handler resultHandler,
        final Handler callbackHandler, final RetrieveCallback callback) {
        // Resetting the registry makes each BucketInfo a fresh object, so imageCount and
        // videoCount start at zero for this pass.
        buckets.clear();

        // Receives the two per-type maps. Both loads are given resultHandler as their callback
        // handler, so this runs on that handler's thread and its two calls follow one another
        // there.
        final RetrieveCallback merger = new RetrieveCallback() {
            private boolean videoDone = false;
            private boolean imageDone = false;

            // The first result's lists are stored as they are. A second list for the same bucket
            // is appended to the stored one.
            HashMap<BucketInfo, ArrayList<MediaUnit>> merged = new HashMap<>();

            @Override
            public void onResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> videoBuckets) {
                if (type == TYPE_VIDEO) {
                    videoDone = true;
                } else if (type == TYPE_IMAGE) {
                    imageDone = true;
                } else {
                    RouterLog.errorFormat("Unexpected type %d in MediaFileRetriever", type);
                    // Ensure callback will be invoked
                    videoDone = true;
                    imageDone = true;
                }

                String debugToken = (type == TYPE_IMAGE) ? "images" : ((type == TYPE_VIDEO) ? "video" : "all");

                if (CollectionUtils.isNotEmpty(videoBuckets)) {
                    for (BucketInfo key : videoBuckets.keySet()) {
                        ArrayList<MediaUnit> units = videoBuckets.get(key);
                        if (CollectionUtils.isEmpty(units)) {
                            continue;
                        }

                        ArrayList<MediaUnit> old = merged.get(key);
                        // Appending keeps the first type's units ahead of the second's. With
                        // images queued first, a bucket of 3 images and 2 videos ends as those 3
                        // images and then the 2 videos, each part newest first.
                        if (CollectionUtils.isNotEmpty(old)) {

                            old.addAll(units);
                            merged.put(key, old);
                        } else {
                            merged.put(key, units);
                        }
                    }

                    logBuckets("After merge" + debugToken, merged);
                }

                // Only the call that finds both flags set gets past this check, so the final
                // result is posted once per retrieveAll.
                if (videoDone && imageDone && callback != null) {
                    logBuckets("All", merged);

                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(TYPE_ALL, merged);
                        }
                    });
                }
            }
        };

        // Both queries are queued on resultHandler, images first, and each reports back through
        // resultHandler itself, so the merger sees the two results in turn.
        loadImages(context, resultHandler, resultHandler, merger);
        loadVideos(context, resultHandler, resultHandler, merger);
    }

    void logBuckets(String debugToken, HashMap<BucketInfo, ArrayList<MediaUnit>> result) {
        if (CollectionUtils.isNotEmpty(result)) {
            for (BucketInfo b : result.keySet()) {
            }
        }
    }

    void sortByDateModified(HashMap<BucketInfo, ArrayList<MediaUnit>> result) {
        sortBuckets(result);
    }

    private void sortBuckets(HashMap<BucketInfo, ArrayList<MediaUnit>> result) {

        Comparator comparator = new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareUnits((MediaUnit) lhs, (MediaUnit) rhs);
            }

            public int compareUnits(MediaUnit lhs, MediaUnit rhs) {
                File lfile = new File(lhs.path);
                File rfile = new File(rhs.path);

                // Newer files sort first. If lhs was modified at 100 and rhs at 200, diff is 100
                // and signum gives 1, so lhs goes after rhs. A file that no longer exists reports
                // 0 from lastModified and so sorts last.
                long diff = rfile.lastModified() - lfile.lastModified();
                // Long.signum avoids casting the long gap to an int, where a large difference
                // could flip its sign.
                return Long.signum(diff);
            }
        };


        // Each list is sorted in place, and the put stores the same list back under its existing
        // key.
        for (Map.Entry<BucketInfo, ArrayList<MediaUnit>> entry : result.entrySet()) {
            Collections.sort(entry.getValue(), comparator);
            result.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The current filter is passed as it is. With the default filter every image row is kept,
     * subject only to the file check in queryUri.
     */
    public void loadImages(final Context context, Handler resultHandler,
        final Handler callbackHandler, final RetrieveCallback callback) {
        final String column_id = "_id";
        final String column_data = "_data";
        final String column_bucket_id = "bucket_id";
        final String column_bucket_name = "bucket_display_name";
        final ArrayList<Uri> uris = new ArrayList<Uri>() {{
            add(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }};
        // NOTE: 此处忽略了type的类型，直接返回的是广义的图片，不过貌似文件名后缀包含了各种类型
        queryAsync(context, TYPE_IMAGE, uris, column_id, column_data, column_bucket_id,
            column_bucket_name, resultHandler, callbackHandler, callback, filter);
    }

    public void loadVideos(final Context context, final Handler resultHandler,
        final Handler callbackHandler, final RetrieveCallback callback) {
        // 注意这里 计算挑选视频的规则是：filter & video_filter

        videos.clear();

        final String column_id = "_id";
        final String column_data = "_data";
        final String column_bucket_id = "bucket_id";
        final String column_bucket_name = "bucket_display_name";
        final ArrayList<Uri> uris = new ArrayList<Uri>() {{
            add(MediaStore.Video.Media.INTERNAL_CONTENT_URI);
            add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }};
        // With no custom filter, VIDEO_FILTER stands in for it, and the check below always
        // requires a video extension as well. With a filter accepting only .mp4 paths, a.mp4
        // passes and a.mkv fails. With the default filter, only the video extension test applies.
        final PathFilter current = (filter != ACCEPT_ALL) ? filter : VIDEO_FILTER;
        PathFilter filterExternal = new PathFilter() {
            @Override
            public boolean accept(String path) {
                return VIDEO_FILTER.accept(path) && current.accept(path);
            }
        };

        queryAsync(context, TYPE_VIDEO, uris, column_id, column_data, column_bucket_id,
            column_bucket_name, resultHandler, callbackHandler, callback, filterExternal);
    }

    /**
     * The query and the sort run on resultHandler's thread, and only the delivery moves to
     * callbackHandler. With a null callback the result is built but not delivered.
     */
    private void queryAsync(final Context context,
        final int mediaType,
        final ArrayList<Uri> uris,
        final String column_id,
        final String column_data,
        final String column_bucket_id,
        final String column_bucket_name,
        Handler resultHandler,
        final Handler callbackHandler,
        final RetrieveCallback callback,
        final PathFilter pathFilter) {
        resultHandler.post(new Runnable() {
            @Override
            public void run() {
                final HashMap<BucketInfo, ArrayList<MediaUnit>> buckets =
                    queryBuckets(context, mediaType, uris, column_id, column_data, column_bucket_id,
                        column_bucket_name, pathFilter);

                // Each URI returns its rows newest first, but the two URIs feed one list per
                // bucket. Sorting on the files' own modification times orders the combined list.
                sortBuckets(buckets);
                if (callback != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(mediaType, buckets);
                        }
                    });
                }
            }
        });
    }

    public Bitmap getThumbnail(Context context, int type, MediaUnit unit, boolean mpiThumbnail) {
        // Any other type, such as TYPE_ALL, is settled by extension: an image extension means
        // image, and every other extension, unknown ones included, is treated as video.
        if ((type != TYPE_IMAGE) && (type != TYPE_VIDEO)) {
            String ext = FileUtils.getLowerCaseExtension(unit.path);
            if (IMAGE_EXTENSIONS.contains(ext)) {
                type = TYPE_IMAGE;
            } else {
                type = TYPE_VIDEO;
            }
        }

        Bitmap thumbnail;
        if (type == TYPE_IMAGE) {
            // MediaStore thumbnails are looked up by the row id stored in unit.id. true asks for
            // the larger mini kind, false for the micro kind.
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), unit.id,
                mpiThumbnail ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.MICRO_KIND, null);

            if (thumbnail != null) {
                // The stored thumbnail is turned to match the orientation recorded in the file's
                // EXIF data.
                thumbnail = BitmapUtils.rotateByExif(unit.path, thumbnail);
            }
        } else {
            thumbnail = createVideoThumbnail(unit.path, mpiThumbnail);
        }

        return thumbnail;
    }

    /**
     * A thumbnail made from the file itself: a video frame for videos, the scaled-down image
     * otherwise (512x384 for the mini kind, 96x96 for the micro kind). Null when it can't be read.
     */
    public static Bitmap getThumbnail(String path, boolean mpiThumbnail) {
        if (isVideoFile(path)) {
            return createVideoThumbnail(path, mpiThumbnail);
        }
        // decodeFile gives null for a file it cannot read as an image, and that null is returned.
        Bitmap source = android.graphics.BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size source once the scaled
        // copy exists, so source is not used after this call.
        return ThumbnailUtils.extractThumbnail(source, mpiThumbnail ? 512 : 96, mpiThumbnail ? 384 : 96,
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap createVideoThumbnail(String path, boolean mpiThumbnail){
        return ThumbnailUtils.createVideoThumbnail(path,
            mpiThumbnail ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    HashMap<BucketInfo, ArrayList<MediaUnit>> retrieveGroups(Context context, int type, ArrayList<Uri> uris,
        String column_id, String column_data, String column_bucket_id, String column_bucket_name, PathFilter filter) {
        return queryBuckets(context, type, uris, column_id, column_data, column_bucket_id, column_bucket_name, filter);
    }

    /**
     * Both URIs write into one map, so a bucket found in both the internal and the external store
     * gets a single list.
     */
    private HashMap<BucketInfo, ArrayList<MediaUnit>> queryBuckets(Context context, int type, ArrayList<Uri> uris,
        String column_id, String column_data, String column_bucket_id, String column_bucket_name, final PathFilter filter) {
        final HashMap<BucketInfo, ArrayList<MediaUnit>> result = new HashMap<>();
        for (Uri uri : uris) {
            queryUri(context, type, uri, column_id, column_data, column_bucket_id, column_bucket_name, result, filter);
        }

        return result;
    }

    private void queryUri(Context context, int type, Uri uri, String column_id, String column_data,
        String column_bucket_id, String column_bucket_name, HashMap<BucketInfo, ArrayList<MediaUnit>> result, PathFilter filter) {

        // Without read permission each URI is skipped, so the caller receives an empty map and no
        // error.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        String[] projection = new String[] {
            column_id, column_bucket_id, column_data, column_bucket_name};


        ContentResolver resolver = context.getContentResolver();
        // The sort column comes from the image columns, but its name, date_modified, also exists
        // in the video table.
        String order = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
        Cursor cursor = resolver.query(uri, projection, null, null, order);

        if (cursor == null) {
            return;
        }

        // An empty result is closed here, because the try/finally below starts only once a first
        // row exists.
        if (! cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        // A mismatch is only logged, and the indexes below are still looked up by name.
        if (cursor.getColumnCount() != projection.length) {
            RouterLog.error("column length inconsistency " + cursor.getColumnCount() + " != " + projection.length);
        }

        int column_id_index = cursor.getColumnIndex(column_id);
        int column_data_index = cursor.getColumnIndex(column_data);
        int column_bucket_id_index = cursor.getColumnIndex(column_bucket_id);
        int column_bucket_name_index = cursor.getColumnIndex(column_bucket_name);

        try {
            do {
                // continue in a do-while jumps to the moveToNext condition, so skipped rows still
                // advance the cursor.
                String path = cursor.getString(column_data_index);
                if (path == null) {
                    continue;
                }

                if ((filter != null) && (! filter.accept(path))) {
                    continue;
                }

                // A row is dropped unless FileUtils.isNonEmptyFile accepts its path, even when the
                // provider lists it.
                if (! FileUtils.isNonEmptyFile(path)) {
                    continue;
                }

                String idStr = cursor.getString(column_id_index);
                String bucketIdStr = cursor.getString(column_bucket_id_index);
                String bucketName = cursor.getString(column_bucket_name_index);

                // The bucket id must parse as an int. A non-numeric or null value throws out of
                // the loop, and the finally still closes the cursor.
                int bucketId = Integer.parseInt(bucketIdStr);

                // Returns the registered BucketInfo when this bucket was already seen in either
                // store or media type, and the freshly built one otherwise.
                BucketInfo buckInfo = buckets.get(bucketId, new BucketInfo(bucketIdStr, bucketName));

                // A bucket new to this result is also registered, so later rows and the other
                // media type reuse the same object.
                ArrayList<MediaUnit> units = result.get(buckInfo);
                if (units == null) {
                    units = new ArrayList<MediaUnit>();
                    result.put(buckInfo, units);
                    buckets.put(bucketId, buckInfo);
                }

                MediaUnit unit = new MediaUnit(Integer.parseInt(idStr), type, path);
                units.add(unit);

                // Re-read from the registry so the count lands on the shared object that is also
                // the result key. For example, a bucket with 2 images and 1 video ends with
                // imageCount 2 and videoCount 1 on one object.
                buckInfo = buckets.get(bucketId);
                if (type == TYPE_VIDEO) {
                    videos.add(unit);
                    ++ buckInfo.videoCount;
                } else {
                    ++ buckInfo.imageCount;
                }
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }
}

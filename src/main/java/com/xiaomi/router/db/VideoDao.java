/*
 * Reads and writes offline video task rows through the content resolver at
 * XmRouterProvider.VIDEOS_URI, without touching SQLite directly. Each getter builds a selection on
 * status and related columns, and queryVideos runs it and maps every row with fromCursor into a
 * VideoRecord. updateVideo and deleteVideo target a single row by its _id, so the record passed in
 * must come from a query. insertVideos turns a batch of OfflineVideo objects into one bulkInsert,
 * where the provider skips paths that are already active and may start the sync service.
 */
package com.xiaomi.router.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xiaomi.router.db.DbConstants.VideoColumns;
import com.xiaomi.router.third.OfflineVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoDao {
    /**
     * In-memory copy of one video row. create_time and finish_time are not read into it, and
     * backToMobile is 1 when a copy back to the phone was requested and 0 otherwise.
     */
    public static class VideoRecord {
        public int id;
        public String path;
        public String name;
        public String routerPath;
        public String backPath;
        public int backToMobile;
        /**
         * The column is an INTEGER defaulting to 0, but it is read as text, so a fresh row gives
         * "0".
         */
        public String routerDownloadId;
        public long backId;
        public String routerId;
        public int status;
        public int retryCount;
        public String source;
    }

    /**
     * A null projection returns every column, which fromCursor needs. A null cursor, which the
     * provider returns after catching a query error, yields an empty list. The cursor is closed
     * after all rows are read.
     */
    private static ArrayList<VideoRecord> queryVideos(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<VideoRecord> videos = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(XmRouterProvider.VIDEOS_URI, null, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return videos;
    }

    public static ArrayList<VideoRecord> getPendingVideos(Context context) {
        String selection = String.format("%s=?", VideoColumns.STATUS);
        String[] selectionArgs = new String[]{"" + DbConstants.STATUS_PENDING};
        // Rows with the fewest retries come first, so tasks that have failed before are tried
        // last.
        String sortOrder = String.format("%s asc", VideoColumns.RETRY_COUNT);
        return queryVideos(context, selection, selectionArgs, sortOrder);
    }

    public static ArrayList<VideoRecord> getDownloadingVideos(Context context) {
        String selection = String.format("%s=?", VideoColumns.STATUS);
        String[] selectionArgs = new String[]{"" + DbConstants.STATUS_DOWNLOADING};
        return queryVideos(context, selection, selectionArgs, null);
    }

    public static ArrayList<VideoRecord> getVideosBySource(Context context, String source) {
        // Limited to tasks from the given source that are still active, meaning pending or
        // downloading, with the newest first.
        String selection = String.format("%s=? AND (%s=? OR %s=?)", VideoColumns.SOURCE, VideoColumns.STATUS, VideoColumns.STATUS);
        String[] selectionArgs = new String[]{source, "" + DbConstants.STATUS_PENDING, "" + DbConstants.STATUS_DOWNLOADING};
        return queryVideos(context, selection, selectionArgs, VideoColumns.CREATE_TIME + " DESC");
    }

    public static ArrayList<VideoRecord> getBackingUpVideos(Context context) {
        // insertVideos stores the backup flag as 1, so the text "1" selects tasks with a backup
        // requested.
        String selection = String.format("%s=? AND %s=?", VideoColumns.BACK_TO_MOBILE, VideoColumns.STATUS);
        String[] selectionArgs = new String[]{"1", "" + DbConstants.STATUS_BACKING_UP};
        return queryVideos(context, selection, selectionArgs, null);
    }

    public static ArrayList<VideoRecord> getUnfinishedBackupVideos(Context context) {
        // Matches every backup task that is not done, including pending, downloading, backing-up
        // and failed ones.
        String selection = String.format("%s=? AND %s!=?", VideoColumns.BACK_TO_MOBILE, VideoColumns.STATUS);
        String[] selectionArgs = new String[]{"1", "" + DbConstants.STATUS_DONE};
        return queryVideos(context, selection, selectionArgs, null);
    }

    public static ArrayList<VideoRecord> getFailedVideos(Context context) {
        String selection = String.format("%s=?", VideoColumns.STATUS);
        String[] selectionArgs = new String[]{"" + DbConstants.STATUS_FAILED};
        return queryVideos(context, selection, selectionArgs, null);
    }

    public static ArrayList<VideoRecord> getVideosByDownloadId(Context context, String id) {
        String selection = String.format("%s=?", VideoColumns.ROUTER_DOWNLOAD_ID);
        String[] selectionArgs = new String[]{"" + id};
        return queryVideos(context, selection, selectionArgs, null);
    }

    /**
     * Columns are found by name, so the table's column order does not matter. Every listed column
     * must be present in the cursor.
     */
    private static VideoRecord fromCursor(Cursor cursor) {
        VideoRecord record = new VideoRecord();
        record.id = cursor.getInt(cursor.getColumnIndex(VideoColumns.ID));
        record.path = cursor.getString(cursor.getColumnIndex(VideoColumns.PATH));
        record.name = cursor.getString(cursor.getColumnIndex(VideoColumns.NAME));
        record.routerPath = cursor.getString(cursor.getColumnIndex(VideoColumns.ROUTER_PATH));
        record.backPath = cursor.getString(cursor.getColumnIndex(VideoColumns.BACK_PATH));
        record.backToMobile = cursor.getInt(cursor.getColumnIndex(VideoColumns.BACK_TO_MOBILE));
        record.routerDownloadId = cursor.getString(cursor.getColumnIndex(VideoColumns.ROUTER_DOWNLOAD_ID));
        record.backId = cursor.getLong(cursor.getColumnIndex(VideoColumns.BACK_ID));
        record.routerId = cursor.getString(cursor.getColumnIndex(VideoColumns.ROUTER_ID));
        record.status = cursor.getInt(cursor.getColumnIndex(VideoColumns.STATUS));
        record.retryCount = cursor.getInt(cursor.getColumnIndex(VideoColumns.RETRY_COUNT));
        record.source = cursor.getString(cursor.getColumnIndex(VideoColumns.SOURCE));
        return record;
    }

    /**
     * Only these five changing fields are written, so name, paths other than routerPath, and
     * source keep their stored values. The provider then notifies observers of VIDEOS_URI.
     */
    public static void updateVideo(Context context, VideoRecord record) {
        ContentValues values = new ContentValues();
        values.put(VideoColumns.BACK_ID, record.backId);
        values.put(VideoColumns.ROUTER_DOWNLOAD_ID, record.routerDownloadId);
        values.put(VideoColumns.ROUTER_PATH, record.routerPath);
        values.put(VideoColumns.STATUS, record.status);
        values.put(VideoColumns.RETRY_COUNT, record.retryCount);
        String where = String.format("%s=?", VideoColumns.ID);
        String[] selectionArgs = new String[]{String.valueOf(record.id)};
        context.getContentResolver().update(XmRouterProvider.VIDEOS_URI, values, where, selectionArgs);
    }

    /**
     * Removes the single row whose _id matches the record.
     */
    public static void deleteVideo(Context context, VideoRecord record) {
        String where = String.format("%s=?", VideoColumns.ID);
        String[] selectionArgs = new String[]{String.valueOf(record.id)};
        context.getContentResolver().delete(XmRouterProvider.VIDEOS_URI, where, selectionArgs);
    }

    /**
     * Status, retry count, router download id and back id are left to the column defaults, so
     * every new row starts pending with zero retries. An empty list sends an empty array, inserts
     * nothing and triggers neither a notification nor the sync service.
     */
    public static void insertVideos(Context context, List<OfflineVideo> videos) {
        ContentValues[] cvs = new ContentValues[videos.size()];
        for (int i = 0, size = videos.size(); i < size; i++) {
            OfflineVideo video = videos.get(i);
            ContentValues cv = new ContentValues();
            cv.put(VideoColumns.NAME, video.getName());
            cv.put(VideoColumns.PATH, video.getPath());
            cv.put(VideoColumns.ROUTER_ID, video.getRouterId());
            cv.put(VideoColumns.BACK_TO_MOBILE, video.hasBackPath() ? 1 : 0);
            cv.put(VideoColumns.BACK_PATH, video.getBackPath());
            // Each row is stamped here. The provider also fills create_time when it is missing or
            // not positive.
            cv.put(VideoColumns.CREATE_TIME, System.currentTimeMillis());
            cv.put(VideoColumns.SOURCE, video.getBackId());
            cvs[i] = cv;
        }
        context.getContentResolver().bulkInsert(XmRouterProvider.VIDEOS_URI, cvs);
    }
}

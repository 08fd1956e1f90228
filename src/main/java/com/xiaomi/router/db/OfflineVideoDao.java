package com.xiaomi.router.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xiaomi.router.third.OfflineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that reach the video table through the provider's content URI, so the provider's
 * duplicate check and notifications apply.
 */
public class OfflineVideoDao {

    /**
     * Returns an empty list when the provider returns a null cursor, which it does after a query
     * error.
     */
    private static ArrayList<VideoRecord> queryVideos(Context context, String where, String[] args, String sort) {
        ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
        Cursor c = context.getContentResolver().query(XmRouterProvider.videosUri, null, where, args, sort);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readRecord(c));
            }
            c.close();
        }
        return list;
    }

    public static ArrayList<VideoRecord> getPendingVideos(Context context) {
        String where = String.format("%s=?", XmRouterProvider.VideoColumns.STATUS);
        String[] args = new String[]{String.valueOf(XmRouterProvider.VideoStatus.PENDING)};
        // Pending videos with the fewest retries come first.
        String sort = String.format("%s asc", XmRouterProvider.VideoColumns.RETRY);
        return queryVideos(context, where, args, sort);
    }

    public static ArrayList<VideoRecord> getDownloadingVideos(Context context) {
        String where = String.format("%s=?", XmRouterProvider.VideoColumns.STATUS);
        String[] args = new String[]{String.valueOf(XmRouterProvider.VideoStatus.RUNNING)};
        return queryVideos(context, where, args, null);
    }

    public static ArrayList<VideoRecord> getVideosBySource(Context context, String source) {
        // Status is matched against two placeholders, PENDING and RUNNING. The result is sorted
        // newest first.
        String where = String.format("%s=? AND (%s=? OR %s=?)",
                XmRouterProvider.VideoColumns.SOURCE,
                XmRouterProvider.VideoColumns.STATUS,
                XmRouterProvider.VideoColumns.STATUS);
        String[] args = new String[]{source, String.valueOf(XmRouterProvider.VideoStatus.PENDING),
                String.valueOf(XmRouterProvider.VideoStatus.RUNNING)};
        String sort = XmRouterProvider.VideoColumns.CREATE_TIME + " DESC";
        return queryVideos(context, where, args, sort);
    }

    public static ArrayList<VideoRecord> getBackToMobileVideos(Context context) {
        String where = String.format("%s=? AND %s=?",
                XmRouterProvider.VideoColumns.BACK_TO_MOBILE,
                XmRouterProvider.VideoColumns.STATUS);
        // "1" matches back_to_mobile as insertVideos stores it (1 or 0).
        String[] args = new String[]{"1", String.valueOf(XmRouterProvider.VideoStatus.FINISHED)};
        return queryVideos(context, where, args, null);
    }

    public static ArrayList<VideoRecord> getUnfinishedBackVideos(Context context) {
        // Selects every status except TRANSFERING, including finished and failed rows.
        String where = String.format("%s=? AND %s!=?",
                XmRouterProvider.VideoColumns.BACK_TO_MOBILE,
                XmRouterProvider.VideoColumns.STATUS);
        String[] args = new String[]{"1", String.valueOf(XmRouterProvider.VideoStatus.TRANSFERING)};
        return queryVideos(context, where, args, null);
    }

    public static ArrayList<VideoRecord> getFailedVideos(Context context) {
        String where = String.format("%s=?", XmRouterProvider.VideoColumns.STATUS);
        String[] args = new String[]{String.valueOf(XmRouterProvider.VideoStatus.FAILED)};
        return queryVideos(context, where, args, null);
    }

    private static VideoRecord readRecord(Cursor c) {
        VideoRecord record = new VideoRecord();
        record.id = c.getInt(c.getColumnIndex(XmRouterProvider.VideoColumns._ID));
        record.path = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.PATH));
        record.name = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.NAME));
        record.routerPath = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.ROUTER_PATH));
        record.backPath = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.BACK_PATH));
        record.backToMobile = c.getInt(c.getColumnIndex(XmRouterProvider.VideoColumns.BACK_TO_MOBILE));
        // Read as a string although the column is declared INTEGER. SQLite converts the value on
        // read.
        record.routerDownloadId = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.ROUTER_DOWNLOAD_ID));
        record.backId = c.getLong(c.getColumnIndex(XmRouterProvider.VideoColumns.BACK_ID));
        record.routerId = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.ROUTER_ID));
        record.status = c.getInt(c.getColumnIndex(XmRouterProvider.VideoColumns.STATUS));
        record.retryCount = c.getInt(c.getColumnIndex(XmRouterProvider.VideoColumns.RETRY));
        record.source = c.getString(c.getColumnIndex(XmRouterProvider.VideoColumns.SOURCE));
        return record;
    }

    /**
     * Writes only these five columns. Path, name and the record's other fields are not persisted
     * here.
     */
    public static void updateRecord(Context context, VideoRecord record) {
        ContentValues values = new ContentValues();
        values.put(XmRouterProvider.VideoColumns.BACK_ID, record.backId);
        values.put(XmRouterProvider.VideoColumns.ROUTER_DOWNLOAD_ID, record.routerDownloadId);
        values.put(XmRouterProvider.VideoColumns.ROUTER_PATH, record.routerPath);
        values.put(XmRouterProvider.VideoColumns.STATUS, record.status);
        values.put(XmRouterProvider.VideoColumns.RETRY, record.retryCount);

        String where = String.format("%s=?", XmRouterProvider.VideoColumns._ID);
        String[] args = new String[]{String.valueOf(record.id)};
        // Matches by id only, so a record that was already deleted updates no rows.
        context.getContentResolver().update(XmRouterProvider.videosUri, values, where, args);
    }

    public static void deleteRecord(Context context, VideoRecord record) {
        String where = String.format("%s=?", XmRouterProvider.VideoColumns._ID);
        String[] args = new String[]{String.valueOf(record.id)};
        context.getContentResolver().delete(XmRouterProvider.videosUri, where, args);
    }

    /**
     * Each video becomes one row with create_time set to the current time. bulkInsert skips any
     * row whose path is already pending or running.
     */
    public static void insertVideos(Context context, List<OfflineVideo> videos) {
        ContentValues[] values = new ContentValues[videos.size()];
        int i = 0;
        int size = videos.size();
        for (; i < size; i++) {
            OfflineVideo v = videos.get(i);
            ContentValues cv = new ContentValues();
            cv.put(XmRouterProvider.VideoColumns.NAME, v.getUrl());
            cv.put(XmRouterProvider.VideoColumns.PATH, v.getName());
            cv.put(XmRouterProvider.VideoColumns.ROUTER_ID, v.getTitle());
            cv.put(XmRouterProvider.VideoColumns.BACK_TO_MOBILE, v.isDownloaded() ? 1 : 0);
            cv.put(XmRouterProvider.VideoColumns.BACK_PATH, v.getThumbnail());
            cv.put(XmRouterProvider.VideoColumns.CREATE_TIME, System.currentTimeMillis());
            cv.put(XmRouterProvider.VideoColumns.SOURCE, v.getPath());
            values[i] = cv;
        }
        // An empty list still calls bulkInsert, which then inserts nothing and sends no
        // notification.
        context.getContentResolver().bulkInsert(XmRouterProvider.videosUri, values);
    }

    public static class VideoRecord {
        public int id;

        public String path;
        public String name;
        public String routerPath;
        public String backPath;
        public int backToMobile;
        public long backId;
        public int status;
        public int retryCount;
        public String source;
        public String routerDownloadId;
        public String routerId;
    }
}

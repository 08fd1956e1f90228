/*
 * Reads and writes offline-video rows through the content provider at XmRouterProvider.VIDEOS_URI.
 * Each public query builds a selection with ? placeholders and passes it to queryVideos, which
 * turns every cursor row into a VideoRecord via readRecord. updateRecord and deleteRecord match a
 * row only by its id, so the record passed in needs the id of an existing row, such as one
 * returned by a query. insertVideos adds new rows in one bulkInsert call and sets no status or
 * retry count column.
 */
package com.xiaomi.router.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xiaomi.router.third.OfflineVideo;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoDao {

    /**
     * A null cursor gives an empty list, so callers never receive null.
     */
    private static ArrayList<VideoRecord> queryVideos(Context context, String where, String[] args, String sort) {
        ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
        Cursor c = context.getContentResolver().query(XmRouterProvider.VIDEOS_URI, null, where, args, sort);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(readRecord(c));
            }
            c.close();
        }
        return list;
    }

    public static ArrayList<VideoRecord> getPendingVideos(Context context) {
        String where = String.format("%s=?", DbConstants.VideoColumns.STATUS);
        String[] args = new String[]{String.valueOf(DbConstants.STATUS_PENDING)};
        // Least-retried rows come first: pending rows with retry counts 2, 0, 1 are returned in
        // the order 0, 1, 2.
        String sort = String.format("%s asc", DbConstants.VideoColumns.RETRY_COUNT);
        return queryVideos(context, where, args, sort);
    }

    public static ArrayList<VideoRecord> getDownloadingVideos(Context context) {
        String where = String.format("%s=?", DbConstants.VideoColumns.STATUS);
        String[] args = new String[]{String.valueOf(DbConstants.STATUS_DOWNLOADING)};
        return queryVideos(context, where, args, null);
    }

    public static ArrayList<VideoRecord> getVideosBySource(Context context, String source) {
        // The parentheses are needed because AND binds tighter than OR; without them a DOWNLOADING
        // row from any source would match.
        String where = String.format("%s=? AND (%s=? OR %s=?)",
                DbConstants.VideoColumns.SOURCE,
                DbConstants.VideoColumns.STATUS,
                DbConstants.VideoColumns.STATUS);
        String[] args = new String[]{source, String.valueOf(DbConstants.STATUS_PENDING),
                String.valueOf(DbConstants.STATUS_DOWNLOADING)};
        // Newest rows first, by the millisecond create time that insertVideos writes.
        String sort = DbConstants.VideoColumns.CREATE_TIME + " DESC";
        return queryVideos(context, where, args, sort);
    }

    public static ArrayList<VideoRecord> getBackToMobileVideos(Context context) {
        String where = String.format("%s=? AND %s=?",
                DbConstants.VideoColumns.BACK_TO_MOBILE,
                DbConstants.VideoColumns.STATUS);
        // The "1" matches the flag insertVideos writes for videos that have a back path.
        String[] args = new String[]{"1", String.valueOf(DbConstants.STATUS_DONE)};
        return queryVideos(context, where, args, null);
    }

    public static ArrayList<VideoRecord> getUnfinishedBackVideos(Context context) {
        // Selects every status except DONE, including failed rows.
        String where = String.format("%s=? AND %s!=?",
                DbConstants.VideoColumns.BACK_TO_MOBILE,
                DbConstants.VideoColumns.STATUS);
        // Same flag filter as getBackToMobileVideos with the status test negated, so the two
        // queries split the flagged rows between them without overlap.
        String[] args = new String[]{"1", String.valueOf(DbConstants.STATUS_DONE)};
        return queryVideos(context, where, args, null);
    }

    public static ArrayList<VideoRecord> getFailedVideos(Context context) {
        String where = String.format("%s=?", DbConstants.VideoColumns.STATUS);
        String[] args = new String[]{String.valueOf(DbConstants.STATUS_FAILED)};
        return queryVideos(context, where, args, null);
    }

    /**
     * Reads the cursor's current row without moving it. Columns are looked up by name, so their
     * order in the result does not matter. CREATE_TIME is not copied into the record.
     */
    private static VideoRecord readRecord(Cursor c) {
        VideoRecord record = new VideoRecord();
        record.id = c.getInt(c.getColumnIndex(DbConstants.VideoColumns.ID));
        record.path = c.getString(c.getColumnIndex(DbConstants.VideoColumns.PATH));
        record.name = c.getString(c.getColumnIndex(DbConstants.VideoColumns.NAME));
        record.routerPath = c.getString(c.getColumnIndex(DbConstants.VideoColumns.ROUTER_PATH));
        record.backPath = c.getString(c.getColumnIndex(DbConstants.VideoColumns.BACK_PATH));
        record.backToMobile = c.getInt(c.getColumnIndex(DbConstants.VideoColumns.BACK_TO_MOBILE));
        record.routerDownloadId = c.getString(c.getColumnIndex(DbConstants.VideoColumns.ROUTER_DOWNLOAD_ID));
        record.backId = c.getLong(c.getColumnIndex(DbConstants.VideoColumns.BACK_ID));
        record.routerId = c.getString(c.getColumnIndex(DbConstants.VideoColumns.ROUTER_ID));
        record.status = c.getInt(c.getColumnIndex(DbConstants.VideoColumns.STATUS));
        record.retryCount = c.getInt(c.getColumnIndex(DbConstants.VideoColumns.RETRY_COUNT));
        record.source = c.getString(c.getColumnIndex(DbConstants.VideoColumns.SOURCE));
        return record;
    }

    /**
     * Only these five fields are written back; changes to path, name, source or the other fields
     * of the record are not saved by this call.
     */
    public static void updateRecord(Context context, VideoRecord record) {
        ContentValues values = new ContentValues();
        values.put(DbConstants.VideoColumns.BACK_ID, record.backId);
        values.put(DbConstants.VideoColumns.ROUTER_DOWNLOAD_ID, record.routerDownloadId);
        values.put(DbConstants.VideoColumns.ROUTER_PATH, record.routerPath);
        values.put(DbConstants.VideoColumns.STATUS, record.status);
        values.put(DbConstants.VideoColumns.RETRY_COUNT, record.retryCount);

        String where = String.format("%s=?", DbConstants.VideoColumns.ID);
        String[] args = new String[]{String.valueOf(record.id)};
        // The affected-row count is ignored, so an id that matches no row changes nothing and
        // raises no error.
        context.getContentResolver().update(XmRouterProvider.VIDEOS_URI, values, where, args);
    }

    public static void deleteRecord(Context context, VideoRecord record) {
        String where = String.format("%s=?", DbConstants.VideoColumns.ID);
        String[] args = new String[]{String.valueOf(record.id)};
        context.getContentResolver().delete(XmRouterProvider.VIDEOS_URI, where, args);
    }

    public static void insertVideos(Context context, List<OfflineVideo> videos) {
        // The array has one slot per video; an empty list sends a zero-length array to bulkInsert.
        ContentValues[] values = new ContentValues[videos.size()];
        int i = 0;
        int size = videos.size();
        for (; i < size; i++) {
            OfflineVideo v = videos.get(i);
            ContentValues cv = new ContentValues();
            cv.put(DbConstants.VideoColumns.NAME, v.getName());
            cv.put(DbConstants.VideoColumns.PATH, v.getPath());
            cv.put(DbConstants.VideoColumns.ROUTER_ID, v.getRouterId());
            // Stores the back-path check as 1 or 0, the values the back-to-mobile queries filter
            // on.
            cv.put(DbConstants.VideoColumns.BACK_TO_MOBILE, v.hasBackPath() ? 1 : 0);
            cv.put(DbConstants.VideoColumns.BACK_PATH, v.getBackPath());
            cv.put(DbConstants.VideoColumns.CREATE_TIME, System.currentTimeMillis());
            // SOURCE is given the video's path, so getVideosBySource matches rows by that path.
            cv.put(DbConstants.VideoColumns.SOURCE, v.getPath());
            values[i] = cv;
        }
        context.getContentResolver().bulkInsert(XmRouterProvider.VIDEOS_URI, values);
    }

    /**
     * Mutable holder for one row as read by readRecord; id is the key used by updateRecord and
     * deleteRecord, and backToMobile holds the 0 or 1 flag.
     */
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

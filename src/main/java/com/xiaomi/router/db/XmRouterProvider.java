/*
 * Exposes the router and video tables at the /routers and /videos paths of one authority, backed
 * by DatabaseHelper. Each operation maps its URI to a table through getTableName, runs the SQL,
 * and notifies observers of that URI. SQL errors are caught and logged and come back as null, 0 or
 * -1, but an unknown URI throws because the table lookup happens outside those catches. Inserts go
 * through insertRow, which skips a video path that is already pending or downloading and fills a
 * missing create time. A successful video insert starts TaskSyncService.
 */
package com.xiaomi.router.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.db.DbConstants.VideoColumns;
import com.xiaomi.router.download.service.TaskSyncService;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.ArrayList;
import java.util.HashSet;

public class XmRouterProvider extends ContentProvider {
    public static final String TAG = "XmRouterProvider";
    public static final String AUTHORITY = "com.xiaomi.router.provider";
    public static final Uri ROUTERS_URI = Uri.parse("content://" + AUTHORITY + "/routers");
    public static final Uri VIDEOS_URI = Uri.parse("content://" + AUTHORITY + "/videos");
    /**
     * Only the two bare paths are registered. The id URI that insert returns therefore does not
     * match, and passing it back to any method here makes getTableName throw.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int ROUTERS_CODE = 1;
    private static final int VIDEOS_CODE = 2;

    static {
        URI_MATCHER.addURI(AUTHORITY, "routers", ROUTERS_CODE);
        URI_MATCHER.addURI(AUTHORITY, "videos", VIDEOS_CODE);
    }

    /**
     * Set in onCreate. Every operation opens its database through this one helper, so all of them
     * share the same database.
     */
    DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Returning true only builds the helper; the database file is opened on the first call
        // that asks for it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName(uri));
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor ret = null;
        try {
            // No grouping or having clause. Setting the notification URI makes the cursor's
            // observers hear later notifyChange calls on the same URI. On error, null is returned,
            // and VideoDao treats that as no rows.
            ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            RouterLog.error("{} query exception", (Object) TAG, (Object) e);
            ret = null;
        }
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int retCount = 0;
        try {
            // Observers are notified even when no row matched.
            retCount = db.delete(tableName, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            RouterLog.error("{} query exception", (Object) TAG, (Object) e);
            retCount = 0;
        }
        return retCount;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        // Working on a copy keeps insertRow's create_time fill from changing the caller's
        // ContentValues.
        ContentValues valuesCopy = (values != null) ? new ContentValues(values) : new ContentValues();
        long rowId = -1;
        try {
            rowId = insertRow(tableName, valuesCopy);
        } catch (Exception e) {
            RouterLog.error("{} query exception", (Object) TAG, (Object) e);
            rowId = -1;
        }
        Uri ret = uri;
        // A result of -1 means insertRow skipped an active duplicate or the insert failed. The
        // original URI is then returned unchanged and nothing is notified or started.
        if (rowId != -1) {
            ret = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            // Starting the sync service here lets it pick up the new task.
            if (tableName.equals(DatabaseHelper.TableNames.VIDEO_TABLE)) {
                // From Android 8.0 on, the sync service is only started in the foreground when enabled
                if (Build.VERSION.SDK_INT >= 26) {
                    if (DisplayUtil.isForegroundServiceEnabled()) {
                        RouterLog.debug("XmRouterProvider insert startForegroundService TaskSyncService");
                        getContext().startForegroundService(new Intent(getContext(), TaskSyncService.class));
                    } else {
                        BackupLogger.logError("XmRouterProvider insert did not start TaskSyncService, should be use WorkManager");
                    }
                } else {
                    getContext().startService(new Intent(getContext(), TaskSyncService.class));
                }
            }
        }

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;
        try {
            // As with delete, observers are notified even when zero rows changed.
            ret = db.update(tableName, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            RouterLog.error("{} query exception", (Object) TAG, (Object) e);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesarray) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int numInserted = 0;
        try {
            // All rows go into one transaction. Each row's errors are caught so one bad row does
            // not abort the rest, and the rows that succeeded are still committed. For example,
            // three values whose second path is already pending give a return of 2.
            db.beginTransaction();
            String tableName = getTableName(uri);
            for (ContentValues values : valuesarray) {
                try {
                    if (insertRow(tableName, values) != -1) {
                        numInserted++;
                    }
                } catch (Exception e) {
                    RouterLog.error("{}, bulk insert error", (Object) TAG, (Object) e);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notification and the service start happen once per batch, and only when at least one row
        // went in.
        if (numInserted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            String tableName = getTableName(uri);
            if (tableName.equals(DatabaseHelper.TableNames.VIDEO_TABLE)) {
                // From Android 8.0 on, the sync service is only started in the foreground when enabled
                if (Build.VERSION.SDK_INT >= 26) {
                    if (DisplayUtil.isForegroundServiceEnabled()) {
                        RouterLog.debug("XmRouterProvider bulkInsert startForegroundService TaskSyncService");
                        getContext().startForegroundService(new Intent(getContext(), TaskSyncService.class));
                    } else {
                        BackupLogger.logError("XmRouterProvider bulkInsert did not start TaskSyncService, should be use WorkManager");
                    }
                } else {
                    getContext().startService(new Intent(getContext(), TaskSyncService.class));
                }
            }
        }


        return numInserted;
    }

    /**
     * Returns the new row id, or -1 when the row is skipped or the insert fails. The duplicate
     * query runs on the same connection, so inside a bulkInsert transaction it also sees rows
     * added earlier in the same batch. Two videos with the same path in one batch therefore store
     * only the first. A video with an empty path skips the check and is still inserted. Router
     * rows are inserted directly, and the table's REPLACE rule handles a repeated router_id.
     */
    private long insertRow(String tname, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean insert = true;
        if (tname.equals(DatabaseHelper.TableNames.VIDEO_TABLE)) {
            String path = values.getAsString(VideoColumns.PATH);
            String name = values.getAsString(VideoColumns.NAME);
            if (!TextUtils.isEmpty(path)) {
                RouterLog.info("{} insert video : {} {}", new Object[]{TAG, name, path});
                // A video whose path is already pending or downloading is not inserted again
                Cursor cursor = db.query(tname, null, "path=? AND status in (0,1)",
                        new String[]{path}, null, null, null);
                if (cursor != null) {
                    // Any matching row means the path is already active, so this one is not
                    // inserted.
                    insert = !(cursor.getCount() > 0);
                    cursor.close();
                }
            } else {
                RouterLog.info("{} insert video failed, path empty: {}", TAG, name);
            }
            // A missing, zero or negative create time is replaced with the current time.
            Long createTime = values.getAsLong(VideoColumns.CREATE_TIME);
            if (createTime == null || createTime <= 0) {
                values.put(VideoColumns.CREATE_TIME, System.currentTimeMillis());
            }
        }
        if (insert) {
            return db.insert(tname, null, values);
        } else {
            return -1;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either path.
        return null;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final int numOperations = operations.size();
        final HashSet<Uri> toBeNotified = new HashSet<>(numOperations);
        for (ContentProviderOperation operation : operations) {
            toBeNotified.add(operation.getUri());
        }
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                results[i] = operation.apply(this, results, i);
                if (operation.isYieldAllowed()) {
                    db.yieldIfContendedSafely();
                }
                i++;
            }
            db.setTransactionSuccessful();
            for (Uri notifyUri : toBeNotified) {
                getContext().getContentResolver().notifyChange(notifyUri, null);
            }
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every public operation calls this before its catch block, so the IllegalArgumentException
     * for an unmatched URI reaches the caller.
     */
    private String getTableName(Uri uri) throws IllegalArgumentException {
        String ret = null;
        switch (URI_MATCHER.match(uri)) {
            case ROUTERS_CODE:
                ret = DatabaseHelper.TableNames.ROUTER_TABLE;
                break;
            case VIDEOS_CODE:
                ret = DatabaseHelper.TableNames.VIDEO_TABLE;
                break;
        }
        if (ret != null) {
            return ret;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }


}

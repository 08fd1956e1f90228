/*
 * Persists transfer records in the tb_transfer SQLite table through one lazily opened,
 * process-wide writable database. TransferRecordMapper converts records to and from columns. Batch
 * save and update reuse one prepared statement through the insert and update helpers, while
 * single-row calls go straight to SQLiteDatabase. saveRequests stores each generated row id as the
 * request's task id. The update, delete and mark-read methods later find rows by that id.
 */
package com.xiaomi.router.file.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.router.common.util.SQLiteInsertHelper;
import com.xiaomi.router.common.util.SQLiteUpdateHelper;
import com.xiaomi.router.file.transfer.core.TransferInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransferDatabase {

    private static final String TABLE_NAME = "tb_transfer";

    /**
     * Shared handle created on first use by getDatabase and not closed in this class.
     */
    private static SQLiteDatabase database;

    public static long deleteByIds(Context context, List<TransferInfo> requests) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (TransferInfo request : requests) {
            ids.add(request.getTaskId());
        }

        // Task ids 3 and 7 give a filter of the form "<ID column> IN ('3', '7')".
        String filter = String.format("%s IN ('%s')",
                TransferDbHelper.Columns.ID,
                TextUtils.join("', '", ids));

        long deleteCount = deleteWhere(context, filter, null);
        Log.i("test1", "deleted : " + deleteCount);

        return deleteCount;
    }

    public static int saveRequests(Context context,
            List<TransferInfo> requests) {
        SQLiteInsertHelper inserter = new SQLiteInsertHelper(
                getDatabase(context), TABLE_NAME);

        try {
            // One ContentValues is reused for every row and cleared after each, so no column
            // carries over to the next request.
            ContentValues values = new ContentValues();

            inserter.prepare();
            int size = requests.size();
            for (int i = 0; i < size; i++) {
                TransferInfo request = requests.get(i);

                TransferRecordMapper.writeTransfer(values, request);

                Set<Map.Entry<String, Object>> data = values.valueSet();
                for (Map.Entry<String, Object> entrySet : data) {
                    // Each mapped column is bound by its position in the prepared insert
                    // statement.
                    inserter.bindValue(inserter.getColumnIndex(entrySet.getKey()),
                            entrySet.getValue());
                }

                // 完成一次插入, 获得这次插入的Rowid
                long rowId = inserter.executeInsert();
                // Later updates and deletes depend on this id being set.
                request.setTaskId(rowId);

                values.clear();
            }
            // 结束插入事务
            inserter.endInsert();

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns 0, though requests handled before the failure already hold
            // their new task ids.
            return 0;
        } finally {
            // 一定要记得关闭inserter对象
            inserter.close();
        }

        // Returns the list size rather than a count of confirmed inserts.
        return requests.size();
    }

    public static int updateRequests(Context context,
            List<TransferInfo> requests) {
        SQLiteUpdateHelper upgrader = new SQLiteUpdateHelper(
                getDatabase(context), TABLE_NAME, TransferDbHelper.Columns.ID
                        + "=?");

        // Sum of rows changed per request. If an exception occurs, 0 is returned and nothing is
        // committed.
        int updatedCount = 0;

        try {
            ContentValues values = new ContentValues();

            upgrader.prepare();

            int size = requests.size();
            for (int i = 0; i < size; i++) {
                TransferInfo request = requests.get(i);

                TransferRecordMapper.writeTransfer(values, request);

                Set<Map.Entry<String, Object>> data = values.valueSet();

                for (Map.Entry<String, Object> entrySet : data) {
                    upgrader.bindValue(upgrader.getColumnIndex(entrySet.getKey()),
                            entrySet.getValue());
                }

                // The task id fills the single "=?" placeholder, so each pass updates only that
                // request's row.
                upgrader.bindArgs(new String[] { String.valueOf(request.getTaskId()) });
                // 完成一次更新, 返回更新的记录数
                updatedCount += upgrader.execute();

                values.clear();

            }
            upgrader.endUpdate();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // 一定要记得关闭upgrader对象
            upgrader.close();
        }

        return updatedCount;

    }

    private static long deleteWhere(Context context, String selection,
            String[] selectionArgs) {
        return getDatabase(context).delete(TABLE_NAME, selection, selectionArgs);
    }

    public static long deleteById(Context context, long id) {
        // The numeric id is appended straight into the filter; the result is the number of rows
        // deleted.
        return deleteWhere(context, TransferDbHelper.Columns.ID + "=" + id, null);
    }

    public static List<TransferInfo> queryAll(Context context) {
        // Newest records come first by creation time; rows the mapper returns null for are
        // skipped.
        Cursor c = queryRows(context, null, null, null, TransferDbHelper.Columns.CREATE_TIME
                + " DESC");
        List<TransferInfo> requests = new ArrayList<TransferInfo>();
        if (c != null) {
            while (c.moveToNext()) {
                TransferInfo request = TransferRecordMapper.readTask(context, c);
                if (request != null) {
                    requests.add(request);
                }
            }
            c.close();
        }
        return requests;

    }

    /**
     * Synchronized so that concurrent first calls open only one helper and database.
     */
    private synchronized static SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            database = new TransferDbHelper(context).getWritableDatabase();
        }

        return database;
    }

    private static long insertRow(Context context, ContentValues values) {
        return getDatabase(context).insert(TABLE_NAME, null, values);
    }

    /**
     * Unlike saveRequests, this does not write the new row id back into the request.
     */
    public static long insertRequest(Context context, TransferInfo request) {
        ContentValues values = new ContentValues();
        TransferRecordMapper.writeTransfer(values, request);
        return insertRow(context, values);
    }

    private static Cursor queryRows(Context context, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables(TABLE_NAME);

        return query.query(getDatabase(context), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    public static int markReaded(Context context, TransferInfo request,
            boolean readed) {
        // The initial 1 is always overwritten. The result is the number of rows updated, 0 when no
        // row has the task id. The in-memory flag is set before the update, whatever its outcome.
        int result = 1;
        request.setRead(readed);

        String selection = TransferDbHelper.Columns.ID + "=?";
        String[] selectionArgs = { String.valueOf(request.getTaskId()) };
        ContentValues values = new ContentValues();
        // Stored as 1 for read and 0 for unread.
        values.put(TransferDbHelper.Columns.READED, readed ? 1 : 0);

        result = (int) updateRows(context, values, selection, selectionArgs);

        return result;
    }

    private static long updateRows(Context context, ContentValues values,
            String selection, String[] selectionArgs) {
        return getDatabase(context).update(TABLE_NAME, values, selection, selectionArgs);
    }

    public static long updateRequest(Context context, TransferInfo request) {
        ContentValues values = new ContentValues();
        TransferRecordMapper.writeTransfer(values, request);
        // Rewrites every mapped column of the row whose id equals the request's task id and
        // returns the rows changed.
        return updateRows(context, values, TransferDbHelper.Columns.ID + "="
                + request.getTaskId(), null);
    }
}

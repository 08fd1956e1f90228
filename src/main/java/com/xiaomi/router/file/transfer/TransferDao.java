/*
 * Persists TransferTask2 records in one SQLite table through static methods that all share a
 * single lazily opened writable database. Single-row insert, update and delete go straight to
 * SQLiteDatabase, with TransferTaskMapper turning a task into ContentValues and a cursor row back
 * into a task. Batch insert and update reuse one prepared statement through DbInsertHelper and
 * UpdateHelper and commit once at the end. Rows are keyed by the autoincrement _id column, which
 * insertTasks writes back into each task and the update and delete methods use to select rows.
 */
package com.xiaomi.router.file.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.router.common.util.DbInsertHelper;
import com.xiaomi.router.common.util.UpdateHelper;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransferDao {

    private static final String TABLE_NAME = TransferDbHelper.TABLE_NAME;
    private static SQLiteDatabase database;

    /**
     * Opens the database on first use and keeps it in a static field; synchronized so concurrent
     * first calls build only one helper. Later calls ignore their context and reuse the connection
     * opened with the first one.
     */
    private synchronized static SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            TransferDbHelper helper = new TransferDbHelper(context);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private static long updateRows(Context context, ContentValues values, String where, String[] args) {
        return getDatabase(context).update(TABLE_NAME, values, where, args);
    }

    private static long insertRow(Context context, ContentValues values) {
        return getDatabase(context).insert(TABLE_NAME, null, values);
    }

    private static long deleteRows(Context context, String where, String[] args) {
        return getDatabase(context).delete(TABLE_NAME, where, args);
    }

    /**
     * Null projection and selection, as queryAllTasks passes, return every column of every row.
     */
    private static Cursor queryRows(Context context, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        SQLiteQueryBuilder db = new SQLiteQueryBuilder();
        db.setTables(TABLE_NAME);
        return db.query(getDatabase(context), projection, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails; the id is
     * not stored back into info here.
     */
    public static long insertTask(Context context, TransferTask2 info) {
        ContentValues args = new ContentValues();
        TransferTaskMapper.toContentValues(args, info);
        return insertRow(context, args);
    }

    public static long updateTask(Context context, TransferTask2 info) {
        ContentValues args = new ContentValues();
        TransferTaskMapper.toContentValues(args, info);
        // The id is concatenated into the clause, so no selection arguments are passed; the result
        // is the number of rows changed, 0 when no row has that id.
        String whereClause = BaseColumns._ID + "=" + info.getTaskId();
        return updateRows(context, args, whereClause, null);
    }

    public static long deleteTask(Context context, long id) {
        String whereClause = BaseColumns._ID + "=" + id;
        return deleteRows(context, whereClause, null);
    }

    /**
     * Inserts every task through one prepared statement and, after each execute, writes the
     * returned row id into that task so later updates and deletes can find its row. Returns the
     * list size once the commit is reached and 0 on any exception, though tasks handled before the
     * exception already carry their new ids; an empty list returns 0.
     */
    public static int insertTasks(Context context, List<TransferTask2> tasks) {

        DbInsertHelper helper = new DbInsertHelper(getDatabase(context), TABLE_NAME);

        try {
            ContentValues args = new ContentValues();
            helper.prepare();

            for (int i = 0, size = tasks.size(); i < size; i++) {
                TransferTask2 task = tasks.get(i);

                TransferTaskMapper.toContentValues(args, task);

                Set<Map.Entry<String, Object>> valueSet = args.valueSet();

                for (Map.Entry<String, Object> e : valueSet) {
                    // Each value is bound at the index the helper reports for its column name, so
                    // the iteration order of valueSet does not matter.
                    int index = helper.getColumnIndex(e.getKey());
                    helper.bindValue(index, e.getValue());
                }

                long taskId = helper.execute();

                task.setTaskId(taskId);

                // Clearing the shared ContentValues keeps a column set for one task from being
                // bound again for a later task that lacks it.
                args.clear();
            }
            helper.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            helper.close();
        }

        return tasks.size();
    }

    /**
     * Updates the row matched by each task's _id through one prepared statement and adds up the
     * rows changed per execute; when every task has a row, the total equals the list size.
     */
    public static int updateTasks(Context context, List<TransferTask2> tasks) {

        final String statement = TransferDbHelper.Columns.ID + "=?";
        UpdateHelper helper = new UpdateHelper(getDatabase(context), TABLE_NAME, statement);
        long ret = 0;
        try {
            ContentValues args = new ContentValues();
            helper.prepare();
            for (int i = 0, size = tasks.size(); i < size; i++) {
                TransferTask2 task = tasks.get(i);
                TransferTaskMapper.toContentValues(args, task);

                Set<Map.Entry<String, Object>> valueSet = args.valueSet();

                for (Map.Entry<String, Object> e : valueSet) {
                    int index = helper.getColumnIndex(e.getKey());
                    helper.bind(index, e.getValue());
                }

                // The task id fills the single ? of the where clause, after the column values have
                // been bound.
                helper.bindAll(new String[]{String.valueOf(task.getTaskId())});

                ret += helper.execute();

                args.clear();
            }
            helper.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            helper.close();
        }

        // On an exception 0 is returned and no commit is made.
        return (int) ret;
    }

    /**
     * Deletes all the tasks' rows in one statement and returns how many went; ids 3 and 7 give the
     * clause _id IN ('3', '7').
     */
    public static long deleteTasks(Context context, List<TransferTask2> tasks) {
        List<Long> ids = new ArrayList<Long>();
        for (TransferTask2 task : tasks) {
            ids.add(task.getTaskId());
        }
        String where = String.format("%s IN ('%s')", BaseColumns._ID, TextUtils.join("', '", ids));
        long ret = deleteRows(context, where, null);
        Log.i("test1", "deleted : " + ret);
        return ret;
    }

    /**
     * Loads every row, newest create_time first, skipping rows the mapper returns null for; yields
     * an empty list when the query gives no cursor.
     */
    public static List<TransferTask2> queryAllTasks(Context context) {
        String orderBy = TransferDbHelper.Columns.CREATE_TIME + " DESC";
        Cursor c = queryRows(context, null, null, null, orderBy);
        List<TransferTask2> infos = new ArrayList<TransferTask2>();
        if (c != null) {
            while (c.moveToNext()) {
                TransferTask2 info = TransferTaskMapper.fromCursor(context, c);
                if (info != null) {
                    infos.add(info);
                }
            }
            c.close();
        }
        return infos;
    }

    /**
     * Sets the in-memory hidden flag and the readed column of the task's row to the same state,
     * stored as 1 for true and 0 for false, and returns 1 whatever the update changed.
     */
    public static int updateReadState(Context context, TransferTask2 info, boolean newState) {
        info.setHidden(newState);
        String whereClause = BaseColumns._ID + "=?";
        String[] whereArgs = new String[]{String.valueOf(info.getTaskId())};

        ContentValues args = new ContentValues();
        args.put(TransferDbHelper.Columns.READED, newState ? 1 : 0);

        updateRows(context, args, whereClause, whereArgs);

        return 1;
    }

}

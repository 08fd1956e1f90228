/*
 * Stores transfer tasks in the tb_transfer table and loads them back as lists split by task kind
 * and completion. Every operation goes through one lazily opened writable database held in a
 * static field, with CursorReader converting between rows and TransferInfo objects in both
 * directions. The list queries all filter on group_name equal to the caller's there argument and
 * on the type values for their kind: 1 and 4 for downloads, 2 and 5 for uploads, 3 for copies.
 * They split rows by whether statue equals 20, and the completed lists put the largest
 * complete_time first.
 */
package com.xiaomi.router.file.transfer.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.xiaomi.router.file.transfer.CopyInfo;
import com.xiaomi.router.file.transfer.DownloadInfo;
import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferInfo;
import com.xiaomi.router.file.transfer.UploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 持久化传输任务的数据到数据库
 */
public class TransferDao {
    /**
     * Opened on the first call and reused by every later one, so only the first Context passed is
     * used to build the helper; nothing in this class closes it.
     */
    private static SQLiteDatabase sDatabase;

    private static SQLiteDatabase getDatabase(Context context) {
        if (sDatabase == null) {
            sDatabase = new TransferDataBaseHelper(context).getWritableDatabase();
        }
        return sDatabase;
    }

    //-------------------TransferDatabaseHelper SQL操作--------------------
    private static long updateRows(Context context, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase(context).update("tb_transfer", values, whereClause, whereArgs);
    }

    private static long insertRow(Context context, ContentValues values) {
        return getDatabase(context).insert("tb_transfer", null, values);
    }

    private static long deleteRows(Context context, String whereClause, String[] whereArgs) {
        return getDatabase(context).delete("tb_transfer", whereClause, whereArgs);
    }

    /**
     * The list methods pass null columns, which selects every column; CursorReader needs this
     * because it looks up each column by name.
     */
    private static Cursor queryRows(Context context, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("tb_transfer");
        return queryBuilder.query(getDatabase(context), columns, selection, selectionArgs, null, null, sortOrder);
    }


    //----------------- Transfer 数据库操作-------------------
    public static long saveTransfer(Context context, TransferInfo info) {
        // Inserts a new row from the fields fillContentValues writes and returns the new row id,
        // or -1 if SQLite rejects the insert; the id is not stored back into info.
        ContentValues values = new ContentValues();
        CursorReader.fillContentValues(values, info);
        return insertRow(context, values);
    }

    /**
     * Rewrites the row whose _id equals info.getId() and returns the number of rows changed, 0
     * when no row has that id; the long id is concatenated into the clause, so no arguments are
     * passed.
     */
    public static long updateTransfer(Context context, TransferInfo info) {
        ContentValues values = new ContentValues();
        CursorReader.fillContentValues(values, info);
        return updateRows(context, values, "_id=" + info.getId(), null);
    }

    /**
     * Returns the number of rows deleted, 0 if no row has that id.
     */
    public static long deleteTransfer(Context context, long id) {
        return deleteRows(context, "_id=" + id, null);
    }


    //-------------------TransferDownload 数据库操作-------------------
    public static List<DownloadInfo> getUnfinishedDownloads(Context context, String there) {
        String selection = null;
        String[] selectionArgs = null;
        // Selects rows whose statue is anything other than 20, of type 1 or 4, for the given
        // group_name. No order is requested, so the list follows whatever order SQLite returns.
        // Each row becomes one DownloadInfo, a FolderDownloadInfo for type 4.
        selection = "statue!=? AND group_name=? AND (type=? OR type=?)";
        // Values are bound as strings through the ? placeholders; because the compared columns
        // have INTEGER affinity, SQLite converts the bound text to a number before comparing, so
        // "20" matches 20.
        selectionArgs = new String[]{String.valueOf(20), there, String.valueOf(1), String.valueOf(4)};
        Cursor cursor = queryRows(context, null, selection, selectionArgs, null);
        List<DownloadInfo> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadInfo downloadInfo = CursorReader.readDownloadInfo(context, cursor);
                list.add(downloadInfo);
            }
            cursor.close();
        }
        return list;
    }

    //-------------------TransferComplete 数据库操作-------------------
    public static List<DownloadInfo> getCompletedDownloads(Context context, String there) {
        String selection = null;
        String[] selectionArgs = null;
        // Same filter as the unfinished downloads but with statue equal to 20, sorted by
        // complete_time descending so the largest value comes first.
        selection = "statue=? AND group_name=? AND (type=? OR type=?)";
        selectionArgs = new String[]{String.valueOf(20), there, String.valueOf(1), String.valueOf(4)};
        Cursor cursor = queryRows(context, null, selection, selectionArgs, "complete_time DESC");
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadInfo downloadInfo = CursorReader.readDownloadInfo(context, cursor);
                list.add(downloadInfo);
            }
            cursor.close();
        }
        return list;
    }

    //-------------------TransferUpload 数据库操作-------------------
    //加载未完成的上传
    //select所有未完成并且group_name相同的uploadinfo
    public static List<UploadInfo> getUnfinishedUploads(Context context, String there) {
        String selection = null;
        String[] selectionArgs = null;
        // Type 2 and 5 rows are uploads; readUploadInfo turns type 5 rows into FolderUploadInfo.
        selection = "statue!=? AND group_name=? AND (type=? OR type=?)";
        selectionArgs = new String[]{String.valueOf(20), there, String.valueOf(2), String.valueOf(5)};
        Cursor cursor = queryRows(context, null, selection, selectionArgs, null);
        List<UploadInfo> list = new ArrayList<UploadInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UploadInfo uploadInfo = CursorReader.readUploadInfo(context, cursor);
                list.add(uploadInfo);
            }
            cursor.close();
        }
        return list;
    }

    //加载已完成的上传
    public static List<UploadInfo> getCompletedUploads(Context context, String there) {
        String selection = null;
        String[] selectionArgs = null;
        // Completed counterpart of getUnfinishedUploads, ordered by complete_time descending.
        selection = "statue=? AND group_name=? AND (type=? OR type=?)";
        selectionArgs = new String[]{String.valueOf(20), there, String.valueOf(2), String.valueOf(5)};
        Cursor cursor = queryRows(context, null, selection, selectionArgs, "complete_time DESC");
        List<UploadInfo> list = new ArrayList<UploadInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UploadInfo uploadInfo = CursorReader.readUploadInfo(context, cursor);
                list.add(uploadInfo);
            }
            cursor.close();
        }
        return list;
    }

    //-------------------TransferCopy 相关数据库操作-------------------
    //加载未完成的复制
    public static List<CopyInfo> getUnfinishedCopies(Context context, String there) {
        String selection = null;
        String[] selectionArgs = null;
        // Copies use the single type 3, so the filter needs no OR group.
        selection = "statue!=? AND group_name=? AND type=?";
        selectionArgs = new String[]{String.valueOf(20), there, String.valueOf(3)};
        Cursor cursor = queryRows(context, null, selection, selectionArgs, null);
        List<CopyInfo> list = new ArrayList<CopyInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CopyInfo uploadInfo = CursorReader.readCopyInfo(context, cursor);
                list.add(uploadInfo);
            }
            cursor.close();
        }
        return list;
    }

    //加载已完成的复制
    public static List<CopyInfo> getCompletedCopies(Context context, String there) {
        String selection = null;
        String[] selectionArgs = null;
        // Completed copies, statue equal to 20, ordered by complete_time descending.
        selection = "statue=? AND group_name=? AND type=?";
        selectionArgs = new String[]{String.valueOf(20), there, String.valueOf(3)};
        Cursor cursor = queryRows(context, null, selection, selectionArgs, "complete_time DESC");
        List<CopyInfo> list = new ArrayList<CopyInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CopyInfo uploadInfo = CursorReader.readCopyInfo(context, cursor);
                list.add(uploadInfo);
            }
            cursor.close();
        }
        return list;
    }


    /**
     * 把一个传输任务标示为已读或未读
     * 同时更新内存中的任务和数据库
     */
    public static int setReaded(Context context, Transfer log, boolean readed) {
        ((TransferInfo) log).setChecked(readed);
        //更新数据库
        String selection = null;
        // log must be a TransferInfo, or the cast above throws ClassCastException. The in-memory
        // flag is set first, then only the readed column of that id is written, so no other column
        // of the row changes.
        String[] selectionArgs = null;
        selection = "_id=?";
        selectionArgs = new String[]{String.valueOf(log.getId())};
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, matching fillCommonFields, which treats only 1 as read.
        values.put("readed", readed ? 1 : 0);
        updateRows(context, values, selection, selectionArgs);
        return 1;
    }
}

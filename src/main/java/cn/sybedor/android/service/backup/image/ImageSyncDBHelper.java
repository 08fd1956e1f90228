/*
 * Wraps one SQLite file, imagesync.db at version 1, built with an ImageSyncDBBuilder, and every
 * call opens the readable or writable database through DatabaseHelper. Row helpers are scoped to
 * the current account from SyncEnvironment. insertItem tags each cache row, and the imagesync
 * accessors read, or update-or-insert, one row per account through getSyncLong and setSyncValue.
 * getCount and setCount carry the sync_time column, while setSyncTime also stamps sync_time_user
 * with the wall clock.
 */
package cn.sybedor.android.service.backup.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.utils.DatabaseHelper;

/**
 * The image sync's own database: the cache of pictures already synced ("imagecache") and, per
 * account, the time of the last sync ("imagesync").
 */
public class ImageSyncDBHelper extends DatabaseHelper {
    private static final String DATABASE = "imagesync.db";
    private static final int DB_VERSION = 1;

    /**
     * The constructor is private, so instances come from create, which makes a new helper on each
     * call.
     */
    private ImageSyncDBHelper(Context context) {
        super(context, DATABASE, DB_VERSION, new ImageSyncDBBuilder());
    }

    public static ImageSyncDBHelper create(Context context) {
        return new ImageSyncDBHelper(context);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy);
    }

    public int count(String table, String selection, String[] selectionArgs) {
        // count(*) yields one row; the 0 fallback covers an empty cursor, and the cursor closes in
        // finally even if reading throws.
        Cursor c = getReadableDatabase().query(table, new String[] { "count(*)" }, selection,
                selectionArgs, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Stores the picture in the cache under the current account; the new row id, or -1. */
    public long insertItem(ImageSyncItem item) {
        ContentValues values = new ContentValues();
        values.put("_gid", item.getGid());
        values.put("_data", item.getData());
        values.put("_size", item.getSize());
        values.put("date_added", item.getDateAdded());
        values.put("date_modified", item.getDateModified());
        values.put("date_taken", item.getDateTaken());
        values.put("isprivate", item.getIsPrivate());
        values.put("code", item.getCode());
        values.put("account", SyncEnvironment.getAccountName());
        return getWritableDatabase().insert("imagecache", null, values);
    }

    private long getSyncLong(String column) {
        Cursor c = getReadableDatabase().query("imagesync", new String[] { column }, "account=?",
                new String[] { SyncEnvironment.getAccountName() }, null, null, null);
        try {
            // With no row for the account yet, the result is 0.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private void setSyncValue(String column, long value) {
        SQLiteDatabase db = getWritableDatabase();
        String account = SyncEnvironment.getAccountName();
        ContentValues values = new ContentValues();
        values.put(column, value);
        // An update that touches no row means the account has none yet, so a row is inserted with
        // the account added; the new row's other sync column stays unset until written.
        if (db.update("imagesync", values, "account=?", new String[] { account }) == 0) {
            values.put("account", account);
            db.insert("imagesync", null, values);
        }
    }

    /** The time (in seconds) of the newest picture synced for the current account. */
    public int getCount() {
        // This reads 0 until a sync time has been stored for the account.
        return (int) getSyncLong("sync_time");
    }

    public void setCount(int syncTime) {
        setSyncValue("sync_time", syncTime);
    }

    /**
     * These are two separate writes: the first may insert the account's row, and the second then
     * updates it, e.g. syncTime in seconds and the current time in ms.
     */
    public void setSyncTime(int syncTime) {
        setSyncValue("sync_time", syncTime);
        setSyncValue("sync_time_user", System.currentTimeMillis());
    }

    /** When (in ms) the current account last synced a picture. */
    public long getLastRecord() {
        return getSyncLong("sync_time_user");
    }
}

/*
 * Data object for one row of the thumbInfo table in the .thumb.db database, pairing a sha1 hash
 * with its last access time. The column-type sets tell the AbsHelperData base which type each
 * column has, BUILDER creates the table, and the static update records an access for a sha1
 * through an ExternalDatabaseHelper.
 */
package cn.sybedor.android.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.ExternalDatabaseHelper;
import cn.sybedor.android.utils.SQLUtility;

import java.util.HashSet;
import java.util.Set;

public class ThumbRecord extends AbsData.AbsHelperData {

    public static final String TABLE_NAME = "thumbInfo";
    public static final String DATABASE = ".thumb.db";
    public static final int DATABASE_VERSION = 1;

    private static final String LOG_TAG = "ThumbRecord";

    /**
     * Columns grouped by type for the base class: _id as int, sha1 as string and access_time as
     * long.
     */
    private static final Set<String> COLUMN_INT = new HashSet<>();
    private static final Set<String> COLUMN_STR = new HashSet<>();
    private static final Set<String> COLUMN_LONG = new HashSet<>();

    static {
        COLUMN_INT.add(BaseColumns._ID);

        COLUMN_STR.add("sha1");

        COLUMN_LONG.add("access_time");
    }

    public ThumbRecord() {
        super(true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
    }

    public ThumbRecord(Cursor cursor) {
        super(cursor, true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
    }

    public String getSha1() {
        return getString("sha1");
    }
    public void setSha1(String sha1) {
        setString("sha1", sha1);
    }

    public long getAccessTime() {
        return getLong("access_time");
    }

    /**
     * Stamps access_time with the current wall-clock time in milliseconds.
     */
    public void access() {
        setLong("access_time", System.currentTimeMillis());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    public static final DatabaseHelper.AbsDBBuilder BUILDER = new DatabaseHelper.AbsDBBuilder(TABLE_NAME) {

        @Override
        public void onCreate(Context context, SQLiteDatabase helper) {
            StringBuilder sBuild = new StringBuilder();
            sBuild.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

            // UNIQUE allows at most one row per sha1, and NOT NULL requires every row to have one.
            sBuild.append("sha1").append(" TEXT NOT NULL UNIQUE, ");

            sBuild.append("access_time").append(" LONG NOT NULL DEFAULT 0");

            SQLUtility.createTable(helper, TABLE_NAME, sBuild.toString());
        }
    };

    /**
     * Writes the sha1 with the current time through replaceRow; because sha1 is UNIQUE, a repeated
     * sha1 cannot add a second row. Any exception is logged and swallowed, so callers get no
     * failure signal.
     */
    public static void update(ExternalDatabaseHelper helper, String sha1) {
        try {
            ContentValues values = new ContentValues();
            values.put("sha1", sha1);
            values.put("access_time", System.currentTimeMillis());
            
            helper.replaceRow(ThumbRecord.TABLE_NAME, null, values);
        } catch (Exception e) {
            Log.logException(LOG_TAG, e);
        }
    }
}

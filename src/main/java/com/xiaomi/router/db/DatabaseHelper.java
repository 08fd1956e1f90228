/*
 * Creates and maintains the SQLite database behind the provider, with one table of offline video
 * tasks and one of routers. onCreate builds both tables with CREATE TABLE IF NOT EXISTS, so
 * onUpgrade can rerun it to add a missing table without touching existing ones. onDowngrade drops
 * only the video table before rebuilding. Table and column names come from TableNames and
 * DbConstants.
 */
package com.xiaomi.router.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.xiaomi.router.db.DbConstants.RouterColumns;
import com.xiaomi.router.db.DbConstants.VideoColumns;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "xmrouter";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only creates missing tables, so an
     * existing table keeps its old columns.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The defaults set the starting state of a row inserted with only descriptive fields:
        // status 0, retry count 0, back id -1 and router download id 0.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TableNames.VIDEO_TABLE + " ("
                + VideoColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + VideoColumns.NAME + " CHAR(64),"
                + VideoColumns.PATH + " CHAR(256),"
                + VideoColumns.ROUTER_PATH + " CHAR(256),"
                + VideoColumns.BACK_PATH + " CHAR(256),"
                + VideoColumns.BACK_TO_MOBILE + " INTEGER,"
                + VideoColumns.ROUTER_DOWNLOAD_ID + " INTEGER DEFAULT 0,"
                + VideoColumns.BACK_ID + " INTEGER DEFAULT -1,"
                + VideoColumns.ROUTER_ID + " CHAR(128),"
                + VideoColumns.STATUS + " INTEGER DEFAULT 0,"
                + VideoColumns.RETRY_COUNT + " INTEGER DEFAULT 0,"
                + VideoColumns.CREATE_TIME + " INTEGER DEFAULT 0,"
                + VideoColumns.FINISH_TIME + " INTEGER DEFAULT 0,"
                + VideoColumns.SOURCE + " CHAR(32)"
                + ");");
        // Because of ON CONFLICT REPLACE, inserting a router whose router_id already exists
        // deletes the old row and stores the new one under a new _id.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TableNames.ROUTER_TABLE + " ("
                + RouterColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RouterColumns.NAME + " CHAR(64),"
                + RouterColumns.ROUTER_ID + " CHAR(128),"
                + RouterColumns.MODEL + " CHAR(16),"
                + RouterColumns.STATUS + " CHAR(16), UNIQUE("
                + RouterColumns.ROUTER_ID + ") ON CONFLICT REPLACE); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // With IF NOT EXISTS, the existing tables and their rows stay as they are.
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("RouterDataBase", "db version downgrade, drop tabel data temply");
        // Only the video table is dropped, so router rows survive and onCreate skips that table.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.VIDEO_TABLE);
        onCreate(db);
    }

    public interface TableNames {
        String VIDEO_TABLE = "tb_video_offline";
        String ROUTER_TABLE = "tb_routers";
    }
}

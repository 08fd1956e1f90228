/*
 * Opens the local SQLite database at schema version 1 and creates two tables: one that tracks
 * offline video transfers between the router and the phone, with status, retry-count and time
 * columns, and one that lists routers. Every CREATE uses IF NOT EXISTS, so running onCreate again
 * on an existing database leaves its tables and rows alone.
 */
package com.xiaomi.router.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RouterDataBase extends SQLiteOpenHelper {

    public RouterDataBase(Context context) {
        super(context, "xmrouter", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_video_offline " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name CHAR(64)," +
                "path CHAR(256)," +
                "router_path CHAR(256)," +
                "back_path CHAR(256)," +
                "back_to_mobile INTEGER," +
                "router_download_id INTEGER DEFAULT 0," +
                "back_id INTEGER DEFAULT -1," +
                "router_id CHAR(128)," +
                "status INTEGER DEFAULT 0," +
                "retry_count INTEGER DEFAULT 0," +
                "create_time INTEGER DEFAULT 0," +
                "finish_time INTEGER DEFAULT 0," +
                "source CHAR(32)" +
                ");"
        );

        // UNIQUE on router_id with ON CONFLICT REPLACE means that inserting a router_id already
        // present deletes the old row and inserts the new one, so each router has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_routers " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name CHAR(64)," +
                "router_id CHAR(128)," +
                "model CHAR(16)," +
                "status CHAR(16),"+
                " UNIQUE(router_id) ON CONFLICT REPLACE); "
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("TransferManager", "db version downgrade, drop tabel data temply");
        // Only the offline video table is dropped, so its rows are lost; tb_routers keeps its rows
        // because onCreate skips tables that already exist.
        db.execSQL("DROP TABLE IF EXISTS tb_video_offline");
        onCreate(db);
    }
}

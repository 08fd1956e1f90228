/*
 * Creates and upgrades the SQLite database file that holds the tb_transfer table, at schema
 * version 7.
 */
package com.xiaomi.router.file.transfer.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class TransferDataBaseHelper extends SQLiteOpenHelper {

    public TransferDataBaseHelper(Context context) {
        // SQLiteOpenHelper compares 7 with the version stored in the file to decide whether
        // onUpgrade runs.
        super(context, "transfer_manager.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this after altering an existing table without failing;
        // the column names here must match the strings CursorReader reads and writes.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_transfer (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "create_time INTEGER," +
                "complete_time INTEGER," +
                "type INTEGER," +
                "group_name char(32)," +
                "current INTEGER," +
                "total INTEGER," +
                "statue INTEGER," +
                "message char(128)," +
                "url char(255)," +
                "readed INTEGER DEFAULT 0," +
                "file_name char(64)," +
                "save_dir char(128)," +
                "save_name char(64)," +
                "file_path char(255)," +
                "file_paths text," +
                "copy_type INTEGER," +
                "task_id INTEGER," +
                "base_dir char(64)," +
                "file_current INTEGER," +
                "current_index INTEGER," +
                "fail_code INTEGER DEFAULT 0," +
                "target_path char(255)" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps through schema versions in order. Below 5 the table is dropped and version jumps
        // to newVersion, so neither ALTER block runs and onCreate builds the full table. At 5,
        // readed is added and version moves to 6 so the next block also runs; at 6 the four
        // remaining columns are added. For example, an old version of 5 runs both ALTER blocks,
        // while 6 runs only the second.
        int version = oldVersion;
        if (version < 5) {
            //初版,数据丢弃，表由onCreate重建
            Log.e("TransferManger", "db version upgraded, drop tabel data temply");
            db.execSQL("DROP TABLE IF EXISTS tb_transfer");
            version = newVersion;
        }
        if (version == 5) {
            //添加isReaded一列
            db.execSQL("ALTER TABLE tb_transfer ADD COLUMN readed INTEGER");
            version = 6;
        }
        if (version == 6) {
            //添加失败列数据
            db.execSQL("ALTER TABLE tb_transfer ADD COLUMN fail_code INTEGER");
            //添加文件夹名字列和currentIndex列
            db.execSQL("ALTER TABLE tb_transfer ADD COLUMN base_dir char(64)");
            db.execSQL("ALTER TABLE tb_transfer ADD COLUMN file_current INTEGER");
            db.execSQL("ALTER TABLE tb_transfer ADD COLUMN current_index INTEGER");
        }
        // After a drop this recreates the table; after the ALTER steps the table already exists,
        // so IF NOT EXISTS makes the call do nothing.
        onCreate(db);
    }
}

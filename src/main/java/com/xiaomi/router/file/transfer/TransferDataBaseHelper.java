/*
 * Creates and migrates the SQLite table that stores transfer records, at schema version 9.
 * onCreate defines the full current column set. onUpgrade either drops the table or adds missing
 * columns one version step at a time, then calls onCreate. Because onCreate uses IF NOT EXISTS,
 * that call does nothing when the table survived and rebuilds it when it was dropped. A downgrade
 * always drops and rebuilds, losing stored rows.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class TransferDataBaseHelper extends SQLiteOpenHelper {
    public TransferDataBaseHelper(Context context) {
        super(context, "transfer_manager.db", null, 9);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names such as statue and readed must be used exactly as written here by every
        // query and migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "tb_transfer" + " (" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "create_time" + " INTEGER," +
                "complete_time" + " INTEGER," +
                "type" + " INTEGER," +
                "group_name" + " char(32)," +
                "current" + " INTEGER," +
                "total" + " INTEGER," +
                "statue" + " INTEGER," +
                "message" + " char(128)," +
                "url" + " char(255)," +
                "readed" + " INTEGER DEFAULT 0," +
                "file_name" + " char(64)," +
                "save_dir" + " char(128)," +
                "save_name" + " char(64)," +
                "file_path" + " char(255)," +
                "file_paths" + " text," +
                "copy_type" + " INTEGER," +
                "task_id" + " INTEGER," +
                "base_dir" + " char(64)," +
                "file_current" + " INTEGER," +
                "current_index" + " INTEGER," +
                "fail_code" + " INTEGER DEFAULT 0," +
                "network_type" + " INTEGER DEFAULT 0," +
                "transfer_path" + " char(64)," +
                "target_path" + " char(255)" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 5 the table is dropped, and newVersion keeps its passed value of 9. None
        // of the step blocks match that value, so onCreate rebuilds the table empty.
        if (oldVersion < 5) {
            Log.e("TransferManager", "db version upgraded, drop tabel data temply");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_transfer");
        } else {
            // 从旧版本开始逐级升级
            newVersion = oldVersion;
        }

        // Each block moves newVersion one step forward, so an old version of 6 runs the 6, 7 and 8
        // blocks in turn.
        if (newVersion == 5) {
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "readed" + " INTEGER");
            newVersion = 6;
        }

        if (newVersion == 6) {
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "fail_code" + " INTEGER");
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "base_dir" + " char(64)");
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "file_current" + " INTEGER");
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "current_index" + " INTEGER");
            newVersion = 7;
        }

        if (newVersion == 7) {
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "network_type" + " INTEGER");
            newVersion = 8;
        }
        // The last step before 9, so this block leaves newVersion unchanged.
        if (newVersion == 8) {
            db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "transfer_path" + " char(64)");
            // Tables created at version 7 or later already have target_path; only older ones lack it.
            Cursor cursor = db.rawQuery("SELECT * FROM " + "tb_transfer" + " LIMIT 0", null);
            // LIMIT 0 returns no rows but still exposes the column names, which is all
            // getColumnIndex needs; -1 means the column is absent.
            boolean hasTargetPath = cursor.getColumnIndex("target_path") >= 0;
            cursor.close();
            if (!hasTargetPath) {
                db.execSQL("ALTER TABLE " + "tb_transfer" + " ADD COLUMN " + "target_path" + " char(255)");
            }
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("TransferManager", "db version downgrade, drop tabel data temply");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_transfer");
        onCreate(db);
    }
}

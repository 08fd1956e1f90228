/*
 * Defines the SQLite schema of the transfer table and brings stored databases to the current
 * version. onCreate builds the full table with all the columns named in Columns. onUpgrade keeps
 * data from version 5 onward by adding, step by step, the columns each later version introduced,
 * while older databases and any downgrade lose the table and start empty. The Columns constants
 * are the names the DAO uses in its where clauses and ordering.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

class TransferDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "tb_transfer";
    private static final String DB_NAME = "transfer_manager.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding an older database; a
     * stored version above it triggers onDowngrade.
     */
    private static final int DB_VERSION = 9;

    public TransferDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS lets onUpgrade call this at its end without touching a table that
        // survived; SQLite does not enforce the char(n) lengths, so longer text is still stored.
        StringBuilder sTABLE_CREATE = new StringBuilder();
        sTABLE_CREATE.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
        // AUTOINCREMENT keeps SQLite from handing a deleted task's id to a new row, since tasks
        // hold on to their row id.
        sTABLE_CREATE.append(Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sTABLE_CREATE.append(Columns.CREATE_TIME + " INTEGER,");
        sTABLE_CREATE.append(Columns.COMPLETE_TIME + " INTEGER,");
        sTABLE_CREATE.append(Columns.TYPE + " INTEGER,");
        sTABLE_CREATE.append(Columns.GROUP_NAME + " char(32),");
        sTABLE_CREATE.append(Columns.CURRENT + " INTEGER,");
        sTABLE_CREATE.append(Columns.TOTAL + " INTEGER,");
        sTABLE_CREATE.append(Columns.STATUE + " INTEGER,");
        sTABLE_CREATE.append(Columns.MESSAGE + " char(128),");
        sTABLE_CREATE.append(Columns.URL + " char(255),");
        sTABLE_CREATE.append(Columns.READED + " INTEGER DEFAULT 0,");
        sTABLE_CREATE.append(Columns.FILE_NAME + " char(64),");
        sTABLE_CREATE.append(Columns.SAVE_DIR + " char(128),");
        sTABLE_CREATE.append(Columns.SAVE_NAME + " char(64),");

        sTABLE_CREATE.append(Columns.FILE_PATH + " char(255),");
        sTABLE_CREATE.append(Columns.FILE_PATHS + " text,");
        sTABLE_CREATE.append(Columns.COPY_TYPE + " INTEGER,");

        sTABLE_CREATE.append(Columns.TASK_ID + " INTEGER,");
        sTABLE_CREATE.append(Columns.BASE_DIR + " char(64),");
        sTABLE_CREATE.append(Columns.FILE_CURRENT + " INTEGER,");
        sTABLE_CREATE.append(Columns.CURRENT_INDEX + " INTEGER,");
        sTABLE_CREATE.append(Columns.FAIL_CODE + " INTEGER DEFAULT 0,");
        sTABLE_CREATE.append(Columns.NETWORK_TYPE + " INTEGER DEFAULT 0,");
        sTABLE_CREATE.append(Columns.TRANSFER_PATH + " char(64),");
        sTABLE_CREATE.append(Columns.TARGET_PATH + " char(255)");
        sTABLE_CREATE.append(");");

        String createSql = sTABLE_CREATE.toString();

        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Databases older than version 5 are not migrated: the table is dropped and version jumps
        // to newVersion so none of the steps below match, leaving onCreate to build a fresh table.
        // Example: 3 to 9 drops, skips the 5 to 8 blocks, then creates.
        if (version < 5) {
            Log.e("TransferManager", "db version upgraded, drop tabel data temply");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            version = newVersion;
        }
        // Each step tests the version the previous one left, so they chain: upgrading from 6 runs
        // the 6, 7 and 8 blocks in turn, while one from 8 runs only the last.
        if (version == 5) {
            // Columns added here carry no DEFAULT 0, unlike onCreate, so rows that existed before
            // the upgrade read NULL in readed, fail_code and network_type.
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.READED + " INTEGER");
            version = 6;
        }
        if (version == 6) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.FAIL_CODE + " INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.BASE_DIR + " char(64)");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.FILE_CURRENT + " INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.CURRENT_INDEX + " INTEGER");
            version = 7;
        }
        if (version == 7) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.NETWORK_TYPE + " INTEGER");
            version = 8;
        }
        if (version == 8) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.TRANSFER_PATH + " char(64)");
            // Tables created at version 7 or later already have TARGET_PATH; only older ones lack it.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 0", null);
            // A LIMIT 0 query returns no rows but still exposes the column names, enough to see
            // whether target_path is present before adding it, because adding an existing column
            // would fail.
            boolean hasTargetPath = cursor.getColumnIndex(Columns.TARGET_PATH) >= 0;
            cursor.close();
            if (!hasTargetPath) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.TARGET_PATH + " char(255)");
            }
        }
        // Runs after every upgrade path; with IF NOT EXISTS it only builds a table when the first
        // block dropped it.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Not support downgrade
        Log.e("TransferManager", "db version downgrade, drop tabel data temply");
        // All rows are lost here; the table is rebuilt empty with the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Column names of the table; ID reuses BaseColumns._ID so the key is the standard _id column.
     */
    public static class Columns {
        public static final String ID = BaseColumns._ID;
        public static final String CREATE_TIME = "create_time";
        public static final String COMPLETE_TIME = "complete_time";
        public static final String TYPE = "type";
        public static final String GROUP_NAME = "group_name";
        public static final String CURRENT = "current";
        public static final String TOTAL = "total";
        public static final String STATUE = "statue";
        public static final String URL = "url";
        public static final String MESSAGE = "message";
        public static final String READED = "readed";

        public static final String FILE_NAME = "file_name";
        public static final String SAVE_DIR = "save_dir";
        public static final String SAVE_NAME = "save_name";

        public static final String BASE_DIR = "base_dir";
        public static final String FILE_CURRENT = "file_current";
        public static final String CURRENT_INDEX = "current_index";

        public static final String FILE_PATH = "file_path";
        public static final String TARGET_PATH = "target_path";
        public static final String TRANSFER_PATH = "transfer_path";
        public static final String COPY_TYPE = "copy_type";
        public static final String FILE_PATHS = "file_paths";
        public static final String TASK_ID = "task_id";

        public static final String FAIL_CODE = "fail_code";
        public static final String NETWORK_TYPE = "network_type";
    }
}

package cn.sybedor.android.provider.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

/**
 * The table "dup_index" of the shared contact database: per account, the content hash of each
 * raw contact, by which duplicate contacts are found.
 */
public class ContactIndexData {
    static final DBBuilder dbBuilder = new AbsDBBuilder("dup_index") {
        @Override
        public void onCreate(Context context, SQLiteDatabase db) {
            SQLUtility.createTable(db, "dup_index", "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "account TEXT, "
                    + "raw_cid INTEGER NOT NULL DEFAULT 0, "
                    + "hash INTEGER");
        }
    };
}

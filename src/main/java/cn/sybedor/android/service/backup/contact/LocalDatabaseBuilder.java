package cn.sybedor.android.service.backup.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

/**
 * Creates the contact backup's own tables: contact_table (one row per backed-up contact and
 * account, with its server id, local id, state and data code) and environment_table (named
 * settings per account). A version change drops and recreates them.
 */
public class LocalDatabaseBuilder implements DBBuilder {

    /** A contact's state against the cloud; the ordinal is stored in contact_state. */
    public enum ContactState {
        STATE_SYNCED,
        STATE_ADD,
        STATE_UPDATE,
        STATE_REMOVE
    }

    @Override
    public void onCreate(Context context, SQLiteDatabase db) {
        SQLUtility.createTable(db, "contact_table",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "server_id TEXT, "
                + "local_id TEXT, "
                + "contact_id LONG, "
                + "contact_state INTEGER, "
                + "data_code TEXT, "
                + "version TEXT, "
                + "extension TEXT");
        SQLUtility.createTable(db, "environment_table",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT, "
                + "name TEXT, "
                + "property TEXT");
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS contact_table");
        db.execSQL("DROP TABLE IF EXISTS environment_table");
    }
}
